package com.branedor.zhiwanjia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps the current network state in netStatus: 0 = no connection, 1 = wifi (or another
 * non-mobile network), 2 = mobile. ZhiWanJiaApplication sets the first value at start and
 * registers this receiver for later changes; the same rules are applied here.
 */
public class NetStatusReceiver extends BroadcastReceiver {

	public static int netStatus = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo active = cm.getActiveNetworkInfo();
		if (active != null && !active.isConnectedOrConnecting()) {
			netStatus = 0;
		} else if (mobile != null && mobile.isConnectedOrConnecting()) {
			netStatus = 2;
		} else if (active != null || (wifi != null && wifi.isConnectedOrConnecting())) {
			netStatus = 1;
		} else {
			netStatus = 0;
		}
	}
}
