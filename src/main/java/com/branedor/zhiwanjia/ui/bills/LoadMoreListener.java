/*
 * Forwards the list view's load-more callback to OnlineWaitBillsFragment.loadMore, which fetches
 * the next page while rows remain.
 */
package com.branedor.zhiwanjia.ui.bills;

class LoadMoreListener implements com.branedor.zhiwanjia.ui.view.LoadMoreListener {
	
	final OnlineWaitBillsFragment fragment;

	LoadMoreListener(OnlineWaitBillsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		fragment.loadMore();
	}

}
