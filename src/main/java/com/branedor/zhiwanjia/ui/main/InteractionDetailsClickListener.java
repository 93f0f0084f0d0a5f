/*
 * Click handler that ends InteractionDetailsActivity through finishWithResult(false); the clicked
 * view is not checked.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class InteractionDetailsClickListener implements View.OnClickListener {

	final InteractionDetailsActivity activity;

	InteractionDetailsClickListener(InteractionDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finishWithResult(false);
	}
}
