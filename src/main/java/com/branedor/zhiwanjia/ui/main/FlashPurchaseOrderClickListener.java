/*
 * Click handler that calls FlashPurchaseOrderActivity.requestOrders with false; the clicked view
 * is not inspected.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class FlashPurchaseOrderClickListener implements View.OnClickListener {

	final FlashPurchaseOrderActivity activity;

	FlashPurchaseOrderClickListener(FlashPurchaseOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.requestOrders(false);
	}
}
