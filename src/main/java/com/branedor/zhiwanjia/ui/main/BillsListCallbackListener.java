/*
 * Adapts the list's LoadMoreListener callback to the activity: each onLoadMore call simply
 * forwards to activity.loadMore().
 */
package com.branedor.zhiwanjia.ui.main;

import com.branedor.zhiwanjia.ui.view.LoadMoreListener;

class BillsListCallbackListener implements LoadMoreListener {

    final BillsListActivity activity;

    BillsListCallbackListener(BillsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }

}
