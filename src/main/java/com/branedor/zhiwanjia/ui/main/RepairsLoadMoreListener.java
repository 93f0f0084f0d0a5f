/*
 * Adapts LoadMoreListener to RepairsActivity: each load-more event calls the activity's loadMore,
 * and this class keeps no state of its own.
 */
package com.branedor.zhiwanjia.ui.main;

import com.branedor.zhiwanjia.ui.view.LoadMoreListener;

/**
 * Load-more callback forwarded to RepairsActivity.loadMore().
 */
class RepairsLoadMoreListener implements LoadMoreListener {

    final RepairsActivity activity;

    RepairsLoadMoreListener(RepairsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }

}
