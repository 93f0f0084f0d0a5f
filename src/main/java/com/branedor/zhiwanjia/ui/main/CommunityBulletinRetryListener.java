/*
 * Answers each load-more event by calling CommunityBulletinActivity.loadMore; it holds only the
 * activity it was built with.
 */
package com.branedor.zhiwanjia.ui.main;

import com.branedor.zhiwanjia.ui.view.LoadMoreListener;

class CommunityBulletinRetryListener implements LoadMoreListener {

    final CommunityBulletinActivity activity;

    CommunityBulletinRetryListener(CommunityBulletinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }

}
