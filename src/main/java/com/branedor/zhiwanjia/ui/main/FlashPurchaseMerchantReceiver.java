/*
 * Broadcast receiver that reloads FlashPurchaseMerchantActivity by calling initData on every
 * broadcast it gets; the intent's action and extras are not inspected.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FlashPurchaseMerchantReceiver extends BroadcastReceiver {

	final FlashPurchaseMerchantActivity activity;

	FlashPurchaseMerchantReceiver(FlashPurchaseMerchantActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.initData();
	}
}
