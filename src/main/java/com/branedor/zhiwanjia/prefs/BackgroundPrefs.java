/*
 * Stores one boolean switch in the shared "sp_config" preferences file. The file is also used by
 * CityPrefs and VersionPrefs.
 */
package com.branedor.zhiwanjia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.branedor.zhiwanjia.ZhiWanJiaApplication;

public class BackgroundPrefs {
	public static void setBackgroundSwitch(boolean backgroundSwitch) {
		SharedPreferences sp = ZhiWanJiaApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// The key is stored exactly as spelled here; any reader must use the same string or will
		// get its default.
		editor.putBoolean("swtich_bakcground", backgroundSwitch);	
		// commit writes synchronously on the calling thread.
		editor.commit();
	}
}
