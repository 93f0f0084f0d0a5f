/*
 * Handles taps on the list footer, but only while a load is running or auto-loading is off. It
 * shows the loading footer when more data exists, asks the load-more listener for data, and clears
 * canLoadMore.
 */
package com.branedor.zhiwanjia.ui.view;

import android.view.View;

/**
 * 底部bar的点击事件
 *
 */
class FooterClickListener implements View.OnClickListener {
    final PullRefreshListView listView;

    FooterClickListener(PullRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        if (listView.loading || !listView.autoLoadEnabled) {
            if (listView.hasMore) {
                listView.footerBar.showLoading();
            }

            if (listView.loadMoreListener != null) {
                listView.loadMoreListener.onLoadMore();
            }

            listView.canLoadMore = false;
        }
    }
}
