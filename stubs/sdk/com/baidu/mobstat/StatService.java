/*
 * Stand-in for the Baidu Mobile Statistics (analytics) SDK's StatService (not available from a
 * registry here): page statistics are not recorded.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
