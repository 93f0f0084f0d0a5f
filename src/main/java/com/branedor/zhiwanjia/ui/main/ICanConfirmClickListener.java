/*
 * Popup button handler: dismisses ICanActivity.addPopup first, then calls startAddActivity with
 * 202.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class ICanConfirmClickListener implements View.OnClickListener {

	final ICanActivity activity;

	ICanConfirmClickListener(ICanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.addPopup.dismiss();
		activity.startAddActivity(202);
	}
}
