/*
 * Handler for the dialog's other button: it only dismisses the CommonAlertDialog via
 * dismissSafely, so nothing is deleted and the activity is left as is.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;

class ICanDetailsDismissClickListener implements View.OnClickListener {

	final ICanDetailsActivity activity;
	private final CommonAlertDialog dialog;

	ICanDetailsDismissClickListener(ICanDetailsActivity activity, CommonAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismissSafely();
	}
}
