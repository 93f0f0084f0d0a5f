/*
 * Handler that, on every message, sets HomeActivity's banner pager to the page at bannerIndex.
 */
package com.branedor.zhiwanjia.ui.main;

import android.os.Handler;
import android.os.Message;

class HomeHandler extends Handler {

	final HomeActivity activity;

	HomeHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.bannerPager.setCurrentItem(activity.bannerIndex);
	}
}
