/*
 * Retry click handler for the loading view: it requests bills again through
 * OnlineWaitBillsFragment.refresh, using that fragment's current pageIndex.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	
	final OnlineWaitBillsFragment fragment;
	
	RefreshClickListener(OnlineWaitBillsFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.refresh();
	}
}
