/*
 * Menu handler for a reply: it looks up the tapped list_menu entry by its index and, only when
 * that entry reads 删除, asks the fragment to delete the reply named by the stored news id and reply
 * id.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.content.DialogInterface;

import com.branedor.zhiwanjia.R;

class DeleteReplyClickListener implements DialogInterface.OnClickListener {
    final NeighborNewsFragment fragment;
    private final String replyNewsId;
    private final String replyId;

    DeleteReplyClickListener(NeighborNewsFragment fragment, String replyNewsId, String replyId) {
        this.fragment = fragment;
        this.replyNewsId = replyNewsId;
        this.replyId = replyId;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        String itemContent = fragment.getResources().getStringArray(R.array.list_menu)[which];
        if (itemContent.equals("删除")) {
            fragment.deleteReply(replyNewsId, replyId);
        }
    }
}
