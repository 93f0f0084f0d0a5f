/*
 * Persists city and community choices as plain strings in the shared "sp_config" preferences file.
 * The file is also used by BackgroundPrefs and VersionPrefs. Each setter writes one key and
 * commits it synchronously on the calling thread. The matching getter reads the same key back,
 * with "" when nothing is stored. Keys must stay distinct from the other keys in this file,
 * because a shared name would overwrite another class's value.
 */
package com.branedor.zhiwanjia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.branedor.zhiwanjia.ZhiWanJiaApplication;

public class CityPrefs {
	

	/*----------------定位相关------------*/
	/**
	 * 存储全部城市列表数据
	 * @param value
	 */
	public static void setCitylistData(String value) {
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Android treats a null value in putString like removing the key, so a later get returns
		// "".
		editor.putString("citylist_data", value);
		editor.commit();
	}
	/**
	 * 获取全部城市列表数据
	 * @return
	 */
	public static String getCitylistData() {
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return sp.getString("citylist_data", "");
	}
	/**
	 * Stores a string under "query_citylist", separate from "citylist_data", so the two lists can
	 * differ.
	 */
	public static void setQueryCitylist(String value) {
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("query_citylist", value);
		editor.commit();
	}
	public static String getQueryCitylist() {
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return sp.getString("query_citylist", "");
	}
	/**
	 * 选择的城市
	 * @param value
	 */
	public static void setSelectCity(String value) {
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// The selected city and the located city use separate keys, so setting one never changes
		// the other.
		editor.putString("select_city", value);
		editor.commit();
	}
	public static String getSelectCity() {
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return sp.getString("select_city", "");
	}
	/**
	 * 设置定位的当前城市
	 */
	public static void setLocationCity(String value) {
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("location_city", value);
		editor.commit();
	}
	public static String getLocationCity() {
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return sp.getString("location_city", "");
	}
	/**
	 * 设置选择的小区
	 */
	public static void setSelectCommunity(String value) {
		// Stored as an opaque string; the code does not check it against the city values.
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("select_community", value);
		editor.commit();
	}
	public static String getSelectCommunity() {
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return sp.getString("select_community", "");
	}
}
