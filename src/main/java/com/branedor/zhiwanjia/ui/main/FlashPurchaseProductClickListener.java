/*
 * Click handler that calls FlashPurchaseProductActivity.loadProducts, whatever view raised the
 * click.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class FlashPurchaseProductClickListener implements View.OnClickListener {

	final FlashPurchaseProductActivity activity;

	FlashPurchaseProductClickListener(FlashPurchaseProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loadProducts();
	}
}
