/*
 * Turns each broadcast it receives into the static mounted flag. Only ACTION_MEDIA_MOUNTED sets it
 * true; any other action delivered here, including unmount or eject, sets it false.
 */
package com.branedor.zhiwanjia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps whether external storage is mounted, so downloaded images are only written to the disk
 * cache when it is. ZhiWanJiaApplication sets the first value at start.
 */
public class ExternalStorageReceiver extends BroadcastReceiver {

	public static boolean mounted = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		mounted = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
	}
}
