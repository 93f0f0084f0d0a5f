/*
 * Popup button handler: dismisses ICanActivity.addPopup first, then calls startAddActivity with
 * 203.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class ICanCancelClickListener implements View.OnClickListener {

	final ICanActivity activity;

	ICanCancelClickListener(ICanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.addPopup.dismiss();
		activity.startAddActivity(203);
	}
}
