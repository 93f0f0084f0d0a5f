/*
 * Handler that, on any message, moves FlashPurchaseActivity's banner pager to bannerPosition;
 * message content is ignored, so senders only control timing.
 */
package com.branedor.zhiwanjia.ui.main;

import android.os.Handler;
import android.os.Message;

class FlashPurchaseHandler extends Handler {

	final FlashPurchaseActivity activity;

	FlashPurchaseHandler(FlashPurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.bannerPager.setCurrentItem(activity.bannerPosition);
	}
}
