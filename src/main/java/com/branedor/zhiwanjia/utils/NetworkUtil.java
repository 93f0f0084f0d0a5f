/*
 * Reads the active network from ConnectivityManager to report its extra info and its connected
 * state. It also picks an HTTP proxy for a few networks, identified by that extra info.
 */
package com.branedor.zhiwanjia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.HttpHost;

/**
 * 网络状况相关工具类
 *
 */
public class NetworkUtil {
	public static String getNetworkExtraInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			// No active network gives an empty string; getExtraInfo itself may return null, which
			// is why callers still check for null.
			return "";
		}

		return activeNetInfo.getExtraInfo();
	}

	public static HttpHost getProxyHost(Context context) {
		HttpHost proxy = null;
		String extraName = getNetworkExtraInfo(context);

		// A proxy on port 80 is returned only for a connected network whose name matches one of
		// the listed values, compared case-insensitively; otherwise the result is null.
		if (extraName != null && isNetworkConnected(context)) {
			if (extraName.equalsIgnoreCase("cmwap")) {
				proxy = new HttpHost("10.0.0.172", 80);
			} else if (extraName.equalsIgnoreCase("ctwap")) {
				proxy = new HttpHost("10.0.0.200", 80);
			} else if (extraName.equalsIgnoreCase("uniwap")) {
				proxy = new HttpHost("10.0.0.172", 80);
			} else if (extraName.equalsIgnoreCase("3gwap")) {
				proxy = new HttpHost("10.0.0.172", 80);
			}
		}

		return proxy;
	}

	public static boolean isNetworkConnected(Context context) {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			connected = activeNetInfo.isConnected();
		}

		return connected;
	}

}
