/*
 * Confirm button of the upgrade prompt: it closes the dialog, then calls startUpgrade with the
 * forced flag and the URL captured when the prompt was built.
 */
package com.branedor.zhiwanjia.utils;

import android.view.View;

import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;

class UpgradeClickListener implements View.OnClickListener {
	private final String downloadUrl;
	private final CommonAlertDialog dlg;
	private final boolean isForceUpdate;
	final CheckVersionUtil owner;

	UpgradeClickListener(CheckVersionUtil owner, CommonAlertDialog dlg, boolean isForceUpdate, String downloadUrl) {
		this.owner = owner;
		this.dlg = dlg;
		this.isForceUpdate = isForceUpdate;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void onClick(View v) {
		dlg.dismissSafely();
		owner.startUpgrade(isForceUpdate, downloadUrl);
	}
}
