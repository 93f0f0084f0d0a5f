/*
 * Callback passed to ConfigManager.requestLocation. It is called at most once per request and then
 * dropped.
 */
package com.branedor.zhiwanjia.utils;

import com.baidu.location.BDLocation;

/**
 * 定位结果回调: location is null when no fix was had; cityName is the located city's name, or
 * null.
 */
public interface LocateResultListener {
	void onLocated(BDLocation location, String cityName);
}
