/*
 * Load-more callback that forwards each footer request to AllBillsFragment.loadMore, keeping only
 * the fragment it was built with.
 */
package com.branedor.zhiwanjia.ui.bills;

import com.branedor.zhiwanjia.ui.view.LoadMoreListener;

class BaseLoadMoreListener implements LoadMoreListener {
    final AllBillsFragment fragment;

    BaseLoadMoreListener(AllBillsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {

        fragment.loadMore();
    }
}
