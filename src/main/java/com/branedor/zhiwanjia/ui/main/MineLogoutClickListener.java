/*
 * Logout confirm handler: closes the dialog, clears the stored user info, dispatches a
 * JPushAliasTask built with no tags and code 1001, then refreshes MineActivity's user display.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

import com.branedor.zhiwanjia.jpush.JPushAliasTask;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;

import java.util.HashSet;

class MineLogoutClickListener implements View.OnClickListener {

	final MineActivity activity;
	private final CommonAlertDialog dialog;

	MineLogoutClickListener(MineActivity activity, CommonAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismissSafely();

		UserInfoDao session = UserInfoDao.getInstance();
		session.clearUserInfo();

		JPushAliasTask task = new JPushAliasTask("", new HashSet<String>(),
				activity, 1001);
		task.dispatch();

		// Called after the session is cleared, so the refresh happens in the logged-out state.
		activity.refreshUserInfo();
	}
}
