package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

class OrderStateRetryListener implements View.OnClickListener {

	final OrderStateListFragment orderDetailsFragment;

	OrderStateRetryListener(OrderStateListFragment orderDetailsFragment) {
		this.orderDetailsFragment = orderDetailsFragment;
	}

	@Override
	public void onClick(View v) {
		// Passes false, so the loading view is shown before the request.
		orderDetailsFragment.loadOrders(false);
	}

}
