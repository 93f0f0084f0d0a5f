/*
 * Later-upgrade button of the optional upgrade prompt; a click only dismisses that dialog.
 */
package com.branedor.zhiwanjia.utils;

import android.view.View;

import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;

class CancelClickListener implements View.OnClickListener {
	private final CommonAlertDialog dlg;
	final CheckVersionUtil owner;

	CancelClickListener(CheckVersionUtil owner, CommonAlertDialog dlg) {
		this.owner = owner;
		this.dlg = dlg;
	}

	@Override
	public void onClick(View v) {
		dlg.dismissSafely();
	}
}
