package com.branedor.zhiwanjia.ui.bills;

import com.branedor.zhiwanjia.ui.view.LoadMoreListener;

class BillsLoadMoreListener implements LoadMoreListener {

	final AllBillsFragment2 coordrDetailsFragment;

	BillsLoadMoreListener(AllBillsFragment2 coordrDetailsFragment) {
		this.coordrDetailsFragment = coordrDetailsFragment;
	}

	@Override
	public void onLoadMore() {
		// loadMore itself stops once loadedBills reaches totalCount.
		coordrDetailsFragment.loadMore();
	}

}
