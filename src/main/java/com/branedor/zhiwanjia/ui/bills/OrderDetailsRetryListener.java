/*
 * Connects the details loading view's retry button to loadDetails(false), so a retry shows state 3
 * again before requesting.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

class OrderDetailsRetryListener implements View.OnClickListener {

	final OrderDetailsFragment orderDetailsFragment;

	OrderDetailsRetryListener(OrderDetailsFragment orderDetailsFragment) {
		this.orderDetailsFragment = orderDetailsFragment;
	}

	@Override
	public void onClick(View v) {
		orderDetailsFragment.loadDetails(false);
	}

}
