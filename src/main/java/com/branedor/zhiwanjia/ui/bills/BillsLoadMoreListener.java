/*
 * Forwards the list's load-more event to the bills fragment's loadMore, which requests the next
 * page or hides the footer.
 */
package com.branedor.zhiwanjia.ui.bills;

import com.branedor.zhiwanjia.ui.view.LoadMoreListener;

class BillsLoadMoreListener implements LoadMoreListener {

	final AllBillsFragment2 fragment;

	BillsLoadMoreListener(AllBillsFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		fragment.loadMore();
	}

}
