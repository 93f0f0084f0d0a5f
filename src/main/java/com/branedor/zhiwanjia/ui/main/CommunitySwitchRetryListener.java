/*
 * Calls CommunitySwitchActivity.loadMore each time the load-more event fires; it keeps no state
 * besides the activity.
 */
package com.branedor.zhiwanjia.ui.main;

import com.branedor.zhiwanjia.ui.view.LoadMoreListener;

class CommunitySwitchRetryListener implements LoadMoreListener {

    final CommunitySwitchActivity activity;

    CommunitySwitchRetryListener(CommunitySwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }

}
