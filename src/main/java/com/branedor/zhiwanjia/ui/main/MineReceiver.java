/*
 * Broadcast receiver bound to MineActivity whose onReceive does nothing, so any broadcast it
 * receives has no effect.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MineReceiver extends BroadcastReceiver {

	final MineActivity activity;

	MineReceiver(MineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
