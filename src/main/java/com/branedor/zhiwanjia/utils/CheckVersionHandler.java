/*
 * Runs the UI side of version checking and upgrading on the thread of the handler. It turns
 * message codes from CheckVersionUtil and its download thread into toasts, dialogs, an install, or
 * finishing the activity. It reads the owner's package-private state and the static activity, so
 * getInstance must have set an activity before any message arrives.
 */
package com.branedor.zhiwanjia.utils;

import android.os.Handler;
import android.os.Message;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.ui.view.TipsToast;

/**
 * 消息处理句柄
 *
 */
class CheckVersionHandler extends Handler {
	final CheckVersionUtil owner;

	CheckVersionHandler(CheckVersionUtil owner) {
		super();
		this.owner = owner;
	}

	/*
	`msg.what`
	
	0: download failed
	1: download finished
	2: check app version http error
	3: no need to upgrade
	4: optional upgrade
	5: force upgrade
	6: upgrade depending on network type
	1001: show loading dialog
	1002: dismiss loading dialog
	 */
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			TipsToast.getInstance().showError(CheckVersionUtil.activity.getString(R.string.msg_upgrade_failed));
			break;
		case 1:
			// The install starts only when a file was found complete or was downloaded.
			if(owner.apkFile != null)
			{
				ImageLoaderInitializer.installApk(CheckVersionUtil.activity, owner.apkFile.getAbsolutePath());
			}
			// For a forced upgrade (force code 1), the current activity is closed after the
			// install starts.
			if(owner.versionResult != null && owner.versionResult.getForce() == 1)
			{
				CheckVersionUtil.activity.finish();
			}
			break;
		case 2:
			if(!owner.silent)
			{
				// When the check is not silent, a failure first posts 1002 to close the loading
				// dialog and then shows the toast; a silent check shows nothing.
				owner.handler.sendEmptyMessage(1002);
				TipsToast.getInstance().showError(CheckVersionUtil.activity.getString(R.string.string_http_service_error));
			}
			break;
		case 3:
			if(!owner.silent)
			{
				owner.handler.sendEmptyMessage(1002);
				TipsToast.getInstance().showError(CheckVersionUtil.activity.getString(R.string.msg_no_need_upgrade));
			}
			break;
		case 4:
			owner.onUpgradeAction(4);

			break;
		case 5:
			owner.onUpgradeAction(5);
			break;
		case 6:
			owner.onUpgradeAction(6);
			break;
		case 1001:
			if(!owner.silent)
			{
				if(owner.loadingDialog != null && !owner.loadingDialog.isShowing())
				{
					owner.loadingDialog.showWithMessage(CheckVersionUtil.activity.getString(R.string.dialog_wait_msg));
				}
			}
			break;
		case 1002:
			if(!owner.silent)
			{
				if(owner.loadingDialog != null)
				{
					owner.loadingDialog.dismissSafely();
				}
			}
			break;
		}
		super.handleMessage(msg);
	}
}
