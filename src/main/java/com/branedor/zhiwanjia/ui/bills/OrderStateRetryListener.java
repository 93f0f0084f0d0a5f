/*
 * Connects the order-state loading view's retry button to loadOrders(false), which shows state 3
 * before requesting again.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

class OrderStateRetryListener implements View.OnClickListener {

	final OrderStateListFragment fragment;

	OrderStateRetryListener(OrderStateListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadOrders(false);
	}

}
