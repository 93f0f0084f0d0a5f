/*
 * Confirm handler for a delete dialog: closes the dialog, then calls
 * ICanDetailsActivity.deleteCan.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;

class ICanDetailsConfirmClickListener implements View.OnClickListener {

	final ICanDetailsActivity activity;
	private final CommonAlertDialog dialog;

	ICanDetailsConfirmClickListener(ICanDetailsActivity activity, CommonAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Dismissed before deleteCan, so the dialog is gone whatever deleteCan then does.
		dialog.dismissSafely();
		activity.deleteCan();
	}
}
