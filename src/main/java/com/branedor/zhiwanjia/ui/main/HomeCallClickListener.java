/*
 * Call button handler for a confirmation dialog: it closes the dialog, then starts ACTION_CALL for
 * the phone number bound at construction.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;

class HomeCallClickListener implements View.OnClickListener {

	final HomeActivity activity;
	private final CommonAlertDialog dialog;
	private final String phoneNumber;

	HomeCallClickListener(HomeActivity activity, CommonAlertDialog dialog,
			String phoneNumber) {
		this.activity = activity;
		this.dialog = dialog;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissSafely();

		// ACTION_CALL dials at once without showing the dialer and needs the CALL_PHONE permission
		// at run time.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneNumber));
		activity.startActivity(intent);
	}
}
