/*
 * Click handler that only closes the CommonAlertDialog it was built with, via dismissSafely,
 * leaving HomeActivity unchanged.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;

class HomeDialogDismissListener implements View.OnClickListener {

	final HomeActivity activity;
	private final CommonAlertDialog dialog;

	HomeDialogDismissListener(HomeActivity activity, CommonAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismissSafely();
	}
}
