package com.branedor.zhiwanjia.ui.main;

import com.branedor.zhiwanjia.ui.view.LoadMoreListener;

/**
 * Load-more callback forwarded to RepairsActivity.loadMore().
 */
class RepairsActionListener implements LoadMoreListener {

    final RepairsActivity activity;

    RepairsActionListener(RepairsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }

}
