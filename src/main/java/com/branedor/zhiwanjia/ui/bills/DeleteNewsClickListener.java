/*
 * Menu handler for a long-pressed news item: it looks up the tapped entry of the list_menu array
 * by index and, only when that entry reads 删除, asks the fragment to delete the stored news item.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.content.DialogInterface;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.model.pojo.NeighborNews;

class DeleteNewsClickListener implements DialogInterface.OnClickListener {
    final NeighborNewsFragment fragment;
    private final NeighborNews news;

    DeleteNewsClickListener(NeighborNewsFragment fragment, NeighborNews news) {
        this.fragment = fragment;
        this.news = news;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String itemContent = fragment.getResources().getStringArray(R.array.list_menu)[which];
        if (itemContent.equals("删除")) {
            fragment.deleteNews(news.getNeighborNewsId());
        }
    }
}
