/*
 * Stores update and version details. The update version code lives in its own
 * "sp_update_version_code" file. Download size, version name, guide flags, and splash and guide
 * versions live in "sp_config". getUpdateStatus compares the stored update code with the installed
 * version code from DeviceInfoUtils. The setters commit synchronously, so a status read after
 * setUpdateVersionCode sees the new value.
 */
package com.branedor.zhiwanjia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.branedor.zhiwanjia.ZhiWanJiaApplication;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;

public class VersionPrefs {
	/**
	 *   0:no new version  
	 *   1:keep current version ,it's the latest version
	 *   2:new version 
	 *   
	 *   判断是否有新版本更新
	 *   
	 * @return
	 */
	public static int getUpdateStatus() {
		// Worked cases: stored 0 gives 0 whatever is installed. Stored 5 with installed 6 gives 1.
		// Stored 5 with installed 5 or 4 gives 2, so an equal code counts as status 2. The stored
		// code is read from preferences twice.
		int status = 0;
		if (getUpdateVersionCode() == 0) {
			status = 0;
		}else if (DeviceInfoUtils.getVersionCode() > getUpdateVersionCode()) {
			status = 1;
		}else{
			status = 2;
		}
		return status;
	}
	private static int getUpdateVersionCode() {
		// The file name and the key are the same string, and this is the only key the shown code
		// keeps in that file.
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_update_version_code", Context.MODE_PRIVATE);
		return sp.getInt("sp_update_version_code",0);
	}
	public static long getNewVersionDownloadSize() {
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		// Returns 0 when no size was ever stored.
		return sp.getLong("new_version_download_size", 0);
	}
	public static String getNewVersion() {
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return sp.getString("new_version", "");
	}
	/**
	 * Writes two guide keys in one commit: "search_guide" back to true and "already_group_guide"
	 * back to 0.
	 */
	public static void resetGuideState() {
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("search_guide", true);
		editor.putInt("already_group_guide", 0);
		editor.commit();
	}
	


	/**
	 * Storing 0 makes getUpdateStatus return 0 regardless of the installed version.
	 */
	public static void setUpdateVersionCode(int versionCode) {
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_update_version_code", Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putInt("sp_update_version_code", versionCode);			
		editor.commit();	
	}
	public static void setNewVersionDownloadSize(long size) {
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putLong("new_version_download_size", size);			
		editor.commit();	
	}
	public static void setNewVersion(String newVersion) {
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putString("new_version", newVersion);			
		editor.commit();	
	}
	
	/**
	 * Defaults to 1 when unset, so a stored 1 and a missing value look the same.
	 */
	public static int getSplashVersion() {
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return sp.getInt("splash_version", 1);
	}

	public static void setSplashVersion(int versionCode) {
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_config",Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("splash_version", versionCode);
		editor.commit();
	}
	/**
	 * Also defaults to 1 when unset, the same as the splash version.
	 */
	public static int getGuideVersion() {
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return sp.getInt("guide_version", 1);
	}

	public static void setGuideVersion(int versionCode) {
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_config",Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("guide_version", versionCode);
		editor.commit();
	}
}
