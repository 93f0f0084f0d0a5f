/*
 * Holds the shared static network status. On every broadcast it receives, it asks the application
 * to recompute that status. The intent itself is never read, so any delivered action triggers a
 * full recheck.
 */
package com.branedor.zhiwanjia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branedor.zhiwanjia.ZhiWanJiaApplication;

/**
 * Keeps the current network state in netStatus: 0 = no connection, 1 = wifi (or another
 * non-mobile network), 2 = mobile. ZhiWanJiaApplication sets the first value at start and
 * registers this receiver, which has it set again on each later change.
 */
public class NetStatusReceiver extends BroadcastReceiver {

	public static int netStatus = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		ZhiWanJiaApplication.getInstance().updateNetStatus();
	}
}
