/*
 * Stand-in for the Baidu location SDK's LocationClient. There is no device location here: a fix
 * reports the city named by the system property zhiwanjia.city (none when it is unset), delivered
 * to the listener on the main thread. As with the SDK, no fix is given before start.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private BDLocationListener listener;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void start() {
		started = true;
	}

	public void requestLocation() {
		if (!started) {
			return;
		}
		final BDLocation location = new BDLocation(System.getProperty("zhiwanjia.city"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
