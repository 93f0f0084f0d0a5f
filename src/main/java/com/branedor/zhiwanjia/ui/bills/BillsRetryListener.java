/*
 * Connects the loading view's retry button to the bills fragment, reloading page pageIndex without
 * resetting it to 1.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

class BillsRetryListener implements View.OnClickListener {

	final AllBillsFragment2 billsFragment;

	BillsRetryListener(AllBillsFragment2 billsFragment) {
		this.billsFragment = billsFragment;
	}

	@Override
	public void onClick(View v) {
		billsFragment.loadFirstPage();
	}

}
