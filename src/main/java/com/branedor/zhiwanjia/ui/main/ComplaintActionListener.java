/*
 * Forwards the load-more event of a list view to ComplaintActivity.loadMore, so the activity
 * fetches further complaints.
 */
package com.branedor.zhiwanjia.ui.main;

import com.branedor.zhiwanjia.ui.view.LoadMoreListener;

class ComplaintActionListener implements LoadMoreListener {

	final ComplaintActivity activity;

	ComplaintActionListener(ComplaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.loadMore();
	}
}
