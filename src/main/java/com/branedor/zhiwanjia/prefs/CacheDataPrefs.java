/*
 * Keeps string values under caller-chosen keys in their own "cache_data_config" preferences file,
 * and ignores null or empty keys.
 */
package com.branedor.zhiwanjia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.branedor.zhiwanjia.ZhiWanJiaApplication;

public class CacheDataPrefs {

	public static void setCacheData(String key, String string) {
		// A null or empty key is dropped silently, so nothing is written for it.
		if (key == null || key.equals("")) {
			return;
		}
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("cache_data_config", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Android treats a null value in putString like removing the key.
		editor.putString(key, string);
		editor.commit();
	}

	public static String getCacheData(String key) {
		if (key == null ||key.equals("")) {
			// Missing keys and invalid keys both yield "", so a caller cannot tell them apart from
			// a stored empty string.
			return "";
		}
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("cache_data_config", Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
}
