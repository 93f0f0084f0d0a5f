/*
 * Handler for the dialog's other button: it only closes the CommonAlertDialog with dismissSafely,
 * so deleteInteraction is not called and the activity keeps its state.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;

class InteractionDetailsDismissListener implements View.OnClickListener {

	final InteractionDetailsActivity activity;
	private final CommonAlertDialog dialog;

	InteractionDetailsDismissListener(InteractionDetailsActivity activity,
			CommonAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismissSafely();
	}
}
