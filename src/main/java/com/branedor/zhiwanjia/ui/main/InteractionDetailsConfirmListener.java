/*
 * Confirm handler for a delete dialog on InteractionDetailsActivity: the dialog is dismissed
 * first, then deleteInteraction is called, so it is closed before deletion starts.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;

class InteractionDetailsConfirmListener implements View.OnClickListener {

	final InteractionDetailsActivity activity;
	private final CommonAlertDialog dialog;

	InteractionDetailsConfirmListener(InteractionDetailsActivity activity,
			CommonAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissSafely();
		activity.deleteInteraction();
	}
}
