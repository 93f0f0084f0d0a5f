/*
 * Stores app-wide values as JSON strings in two preference stores and reads them back into model
 * objects. Every getter and setter goes through toJson and fromJson. The city and community values
 * go straight to CityPrefs; everything else goes through getCache and saveCache, keyed by a string
 * in CacheDataPrefs. Nothing is kept in memory, so each get reads and parses the stored text
 * again, and each set replaces it at once.
 */
package com.branedor.zhiwanjia.utils;

import android.text.TextUtils;

import com.branedor.zhiwanjia.model.pojo.City;
import com.branedor.zhiwanjia.model.pojo.CityList;
import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.model.pojo.HistoryKeyword;
import com.branedor.zhiwanjia.model.pojo.NewVersionInfo;
import com.branedor.zhiwanjia.model.pojo.NewVersionResult;
import com.branedor.zhiwanjia.model.pojo.SecondhandCate;
import com.branedor.zhiwanjia.model.pojo.SecondhandCateList;
import com.branedor.zhiwanjia.model.pojo.ShortcutCanAddList;
import com.branedor.zhiwanjia.model.pojo.ShortcutList;
import com.branedor.zhiwanjia.model.pojo.UtopiaCateList;
import com.branedor.zhiwanjia.prefs.CacheDataPrefs;
import com.branedor.zhiwanjia.prefs.CityPrefs;
import com.google.gson.Gson;

/**
 * 应用状态: the user's chosen city and community, the city and category lists, search history,
 * version and shortcut data. Each value is kept as Gson JSON, the city values in CityPrefs and the
 * rest in CacheDataPrefs, so it outlives the process. A getter returns null when nothing was
 * saved, and saving null clears the value.
 */
public class AppState {

	/**
	 * Null is stored as an empty string, which fromJson turns back into null; this is how saving
	 * null clears a value. A new Gson is built on every call.
	 */
	private static String toJson(Object value) {
		return value == null ? "" : new Gson().toJson(value);
	}

	/**
	 * An empty or missing string returns null without calling Gson, so a getter never needs its
	 * key to have been saved before.
	 */
	private static <T> T fromJson(String json, Class<T> type) {
		return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, type);
	}

	/**
	 * Reads from CacheDataPrefs only; the city getters above use CityPrefs instead.
	 */
	private static <T> T getCache(String key, Class<T> type) {
		return fromJson(CacheDataPrefs.getCacheData(key), type);
	}

	private static void saveCache(String key, Object value) {
		CacheDataPrefs.setCacheData(key, toJson(value));
	}

	/*---------------- 城市与小区 ----------------*/

	public static Community getCurrentCommunity() {
		return fromJson(CityPrefs.getSelectCommunity(), Community.class);
	}

	public static void setSelectedCommunity(Community community) {
		CityPrefs.setSelectCommunity(toJson(community));
	}

	public static CityList getCityList() {
		return fromJson(CityPrefs.getCitylistData(), CityList.class);
	}

	public static void setCityList(CityList cityList) {
		CityPrefs.setCitylistData(toJson(cityList));
	}

	public static City getCurrentCity() {
		return fromJson(CityPrefs.getSelectCity(), City.class);
	}

	public static void setCurrentCity(City city) {
		CityPrefs.setSelectCity(toJson(city));
	}

	public static City getLocatedCity() {
		return fromJson(CityPrefs.getLocationCity(), City.class);
	}

	public static void setLocatedCity(City city) {
		CityPrefs.setLocationCity(toJson(city));
	}

	/**
	 * The city of the city list whose name or alias is cityName, or null.
	 */
	public static City findCityByName(String cityName) {
		CityList cityList = getCityList();
		if (cityName == null || cityList == null || cityList.getCities() == null) {
			return null;
		}
		for (City[] cities : cityList.getCities().values()) {
			for (City city : cities) {
				if (cityName.equals(city.getCityName()) || cityName.equals(city.getCityAlias())) {
					return city;
				}
			}
		}
		return null;
	}

	/*---------------- 二手市场分类 ----------------*/

	public static SecondhandCateList getSecondhandCateList() {
		return getCache("secondhand_cate_list", SecondhandCateList.class);
	}

	public static void setSecondhandCateList(SecondhandCateList cateList) {
		saveCache("secondhand_cate_list", cateList);
	}

	/** The category the user picked, null for all categories. */
	public static SecondhandCate getSecondhandCate() {
		return getCache("secondhand_selected_cate", SecondhandCate.class);
	}

	public static void saveSelectedCate(SecondhandCate cate) {
		saveCache("secondhand_selected_cate", cate);
	}

	public static SecondhandCate getDefaultCate() {
		return getCache("secondhand_default_cate", SecondhandCate.class);
	}

	public static void setDefaultCate(SecondhandCate cate) {
		saveCache("secondhand_default_cate", cate);
	}

	/*---------------- 搜索历史 ----------------*/

	public static HistoryKeyword getHistoryKeyword(String searchType) {
		return getCache(searchType, HistoryKeyword.class);
	}

	public static void saveHistoryKeyword(String searchType, HistoryKeyword history) {
		saveCache(searchType, history);
	}

	/*---------------- 版本 ----------------*/

	public static NewVersionResult getNewVersionResult() {
		return getCache("new_version_result", NewVersionResult.class);
	}

	public static void setNewVersionResult(NewVersionResult result) {
		saveCache("new_version_result", result);
	}

	/**
	 * Each version name gets its own entry: versionName "abc" is stored under "version_info_abc".
	 */
	public static NewVersionInfo getVersionInfo(String versionName) {
		return getCache("version_info_" + versionName, NewVersionInfo.class);
	}

	public static void saveVersionInfo(String versionName, NewVersionInfo info) {
		saveCache("version_info_" + versionName, info);
	}

	/*---------------- 快捷方式与分类缓存 ----------------*/

	public static ShortcutList getShortcutList() {
		return getCache("shortcut_list", ShortcutList.class);
	}

	public static void saveShortcutList(ShortcutList list) {
		saveCache("shortcut_list", list);
	}

	public static ShortcutCanAddList getCanAddShortcutList() {
		return getCache("shortcut_can_add_list", ShortcutCanAddList.class);
	}

	public static void saveCanAddShortcutList(ShortcutCanAddList list) {
		saveCache("shortcut_can_add_list", list);
	}

	public static UtopiaCateList getUtopiaCateList() {
		return getCache("utopia_cate_list", UtopiaCateList.class);
	}

	public static void saveUtopiaCateList(UtopiaCateList list) {
		saveCache("utopia_cate_list", list);
	}
}
