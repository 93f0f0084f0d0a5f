/*
 * Cancelling the download dialog sets the owner's cancelled flag, which stops the download loop,
 * and posts failure message 0.
 */
package com.branedor.zhiwanjia.utils;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final CheckVersionUtil owner;

	DownloadCancelListener(CheckVersionUtil owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.cancelled = true;
		owner.handler.sendEmptyMessage(0);
	}
}
