/*
 * Keeps app-wide state for the whole process: the current user, a static handle to this object,
 * and a main-thread Handler. On start it records the current network kind and external-storage
 * state in static fields of the two receivers, then registers those receivers so later broadcasts
 * keep the fields current. updateNetStatus must run before the first connectivity broadcast
 * arrives so readers never see an unset status. On low memory it clears the image cache.
 */
package com.branedor.zhiwanjia;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;

import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.receiver.ExternalStorageReceiver;
import com.branedor.zhiwanjia.receiver.NetStatusReceiver;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.utils.Logger;

public class ZhiWanJiaApplication extends Application {

	/**
	 * Static and global with no initializer, so it stays null until some other code assigns it;
	 * this class never sets it.
	 */
	public static UserInfo currentUser;

	/**
	 * Assigned in the constructor, so getInstance returns null only if it is called before the
	 * framework has built the Application.
	 */
	private static ZhiWanJiaApplication instance;
	/**
	 * The no-argument Handler binds to the looper of the thread that runs this initializer, which
	 * is the main thread for an Application, so posted Runnables run there.
	 */
	private Handler mainHandler = new Handler();

	public ZhiWanJiaApplication() {
		instance = this;
	}

	public static synchronized ZhiWanJiaApplication getInstance() {
		return instance;
	}

	/**
	 * Sets NetStatusReceiver.netStatus from the current network; run at start and by
	 * NetStatusReceiver on each change.
	 */
	public void updateNetStatus() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net2gNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// 2 = mobile, 1 = wifi, 0 = no connection
		if (activeNetInfo == null) {
			// With no active network, mobile is tested before wifi, so if both report connected
			// the status is 2; a connecting link also counts.
			if (net2gNetworkInfo != null
					&& (net2gNetworkInfo.isConnected() || net2gNetworkInfo
							.isConnectedOrConnecting())) {
				NetStatusReceiver.netStatus = 2;
			} else if (wifiNetworkInfo != null
					&& (wifiNetworkInfo.isConnected() || wifiNetworkInfo
							.isConnectedOrConnecting())) {
				NetStatusReceiver.netStatus = 1;
			} else {
				NetStatusReceiver.netStatus = 0;
			}
		} else {
			// Any connected active network that is not mobile falls through to 1, so a non-wifi,
			// non-mobile link is still reported as wifi.
			if (activeNetInfo.isConnected()
					|| activeNetInfo.isConnectedOrConnecting()) {
				if (net2gNetworkInfo != null
						&& (net2gNetworkInfo.isConnected() || net2gNetworkInfo
								.isConnectedOrConnecting())) {
					NetStatusReceiver.netStatus = 2;
				} else {
					NetStatusReceiver.netStatus = 1;
				}
			} else {
				NetStatusReceiver.netStatus = 0;
			}
		}
	}

	public void initNetworkReceivers() {
		// Runs before the receivers are registered so both static flags hold real values before
		// any broadcast is handled.
		updateNetStatus();

		// 第一次判断sdcard是否已存在
		String externalStorageState = Environment.getExternalStorageState();
		ExternalStorageReceiver.mounted = Environment.MEDIA_MOUNTED
				.equals(externalStorageState);

		IntentFilter netIntentFilter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		NetStatusReceiver netStatusReceiver = new NetStatusReceiver();
		registerReceiver(netStatusReceiver, netIntentFilter);

		IntentFilter externalStorageFilter = new IntentFilter(
				Intent.ACTION_MEDIA_MOUNTED);
		// Media broadcasts carry a file: data URI; without this scheme the filter would match none
		// of them.
		externalStorageFilter.addDataScheme("file");
		externalStorageFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		externalStorageFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		externalStorageFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);

		ExternalStorageReceiver externalStorageReceiver = new ExternalStorageReceiver();
		registerReceiver(externalStorageReceiver, externalStorageFilter);
	}

	public void runOnMainThread(Runnable r) {
		mainHandler.post(r);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initNetworkReceivers();
	}

	@Override
	public void onLowMemory() {
		Logger.log("smallImageCache", "JiaYouBaoApplication-》内存吃紧！");
		// Frees cached images before the framework's own low-memory handling runs.
		ImageTaskManager.clearCache();
		super.onLowMemory();
	}
}
