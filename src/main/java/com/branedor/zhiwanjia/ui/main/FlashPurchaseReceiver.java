/*
 * Broadcast receiver that calls FlashPurchaseActivity.initData for each broadcast delivered,
 * without looking at the intent's action or extras.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FlashPurchaseReceiver extends BroadcastReceiver {

	final FlashPurchaseActivity activity;

	FlashPurchaseReceiver(FlashPurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.initData();
	}
}
