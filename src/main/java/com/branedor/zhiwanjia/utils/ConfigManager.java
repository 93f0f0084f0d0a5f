/*
 * Holds one LocationClient from the Baidu location SDK and the last fix it reported. loadConfig
 * builds and starts the client. requestLocation asks again, or builds the client first when none
 * exists yet. Every fix arrives in onReceiveLocation, which stores it, marks it ready, and passes
 * it once to the pending listener.
 */
package com.branedor.zhiwanjia.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.branedor.zhiwanjia.ZhiWanJiaApplication;

/**
 * App configuration loaded at start, and the device location: loadConfig starts locating, and the
 * last fix is kept here for the city switch screen.
 */
public class ConfigManager implements BDLocationListener {

	/**
	 * Created on the first getInstance call; getInstance is synchronized so that only one instance
	 * is ever made.
	 */
	private static ConfigManager instance = null;

	private LocationClient locationClient;
	private BDLocation location;
	/**
	 * Becomes true on the first callback and is never reset, even when that callback carried no
	 * usable fix.
	 */
	private boolean locationReady = false;
	private LocateResultListener locateListener;

	public static synchronized ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	/**
	 * Sets up the location client (with the application context when context is null) and asks
	 * for a first fix.
	 */
	public void loadConfig(Context context) {
		if (context == null) {
			context = ZhiWanJiaApplication.getInstance();
		}
		locationClient = new LocationClient(context.getApplicationContext());
		locationClient.registerLocationListener(this);
		locationClient.start();
		locationClient.requestLocation();
	}

	/**
	 * Asks for a fix; listener, when not null, is told the result on the main thread.
	 */
	public void requestLocation(LocateResultListener listener) {
		// Replaces any earlier pending listener, so only the latest caller is told the next
		// result.
		locateListener = listener;
		if (locationClient == null) {
			loadConfig(null);
		} else {
			locationClient.requestLocation();
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		this.location = location;
		locationReady = true;
		if (locateListener != null) {
			locateListener.onLocated(location, getLocationCityName());
			// The listener is cleared after one call, so a later fix does not reach it again.
			locateListener = null;
		}
	}

	public boolean isLocationReady() {
		return locationReady;
	}

	public BDLocation getLocation() {
		return location;
	}

	public String getLocationCityName() {
		// Null until the first fix arrives.
		return location == null ? null : location.getCity();
	}
}
