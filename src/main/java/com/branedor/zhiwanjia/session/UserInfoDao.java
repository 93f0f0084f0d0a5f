/*
 * Persists the logged-in user in the USERINFO table as an account id plus JSON and caches the
 * loaded user in ZhiWanJiaApplication.currentUser. getUserInfo reads the table only while that
 * cache is null, saveUserInfo inserts or updates by account, and clearUserInfo empties both the
 * table and the cache. The single instance opens the writable database on first use.
 */
package com.branedor.zhiwanjia.session;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.branedor.zhiwanjia.ZhiWanJiaApplication;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.google.gson.Gson;

public class UserInfoDao {

	Context context;
	private static UserInfoDao instance = null;
	private SQLiteDatabase database;

	private UserInfoDao(Context context) {
		this.context = context;
	}

	public synchronized static UserInfoDao getInstance() {
		if (instance == null) {
			instance = new UserInfoDao(ZhiWanJiaApplication.getInstance()
					.getApplicationContext());
			instance.openDatabase();
		}
		return instance;
	}
	
	/**
	 * Looks for a row whose account equals the user's id; saveUserInfo uses the result to choose
	 * between update and insert.
	 */
	private boolean userExists(UserInfo user) {
		Cursor cursor = database.query("USERINFO", null,
				"account=?",
				new String[] { user.getUserId() }, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}
	
	
	private void openDatabase() {
		if (database == null || !database.isOpen()) {
			database = new UserInfoDbHelper(this).getWritableDatabase();
		}
	}
	
	public UserInfo getUserInfo() {
		if (ZhiWanJiaApplication.currentUser == null) {
			// Every row is parsed in turn, so with several rows the last one becomes the current
			// user. An empty table leaves the cache null, so the next call queries again.
			Cursor cursor = database.query("USERINFO", new String[] { "ACCOUNT", "JSON" }, null, null, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String json = cursor.getString(1);
				ZhiWanJiaApplication.currentUser = new Gson().fromJson(json, UserInfo.class);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return ZhiWanJiaApplication.currentUser;
	}
	
	public void clearUserInfo() {
		database.beginTransaction();
		try {
			database.delete("USERINFO", null, null);
			// The cache is cleared together with the rows, so the next getUserInfo finds nothing
			// to load.
			ZhiWanJiaApplication.currentUser = null;
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Leaves currentUser untouched, so a user already cached is still what getUserInfo returns
	 * until clearUserInfo resets it.
	 */
	public void saveUserInfo(UserInfo user) {
		if (user==null||TextUtils.isEmpty(user.getUserId())) {
			return;
		}
		database.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("ACCOUNT", user.getUserId());
			// getUserInfo parses this column with Gson, so the text stored here must be the user's
			// JSON.
			values.put("JSON", user.toString());
			if (userExists(user)) {
				database.update("USERINFO", values,"account=?",
						new String[] { user.getUserId() });
			} else {
				database.insert("USERINFO", null, values);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}

	}

}
