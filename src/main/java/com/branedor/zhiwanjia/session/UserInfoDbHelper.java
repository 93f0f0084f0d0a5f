/*
 * Opens userinfo.db at version 1 through the owning DAO's context, and creates the USERINFO table
 * the first time the file is made.
 */
package com.branedor.zhiwanjia.session;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用户信息数据库: table USERINFO holds the logged-in user, one row per account, as Gson JSON.
 */
class UserInfoDbHelper extends SQLiteOpenHelper {

	UserInfoDbHelper(UserInfoDao owner) {
		super(owner.context, "userinfo.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// ACCOUNT is the primary key, so a plain second insert for the same account fails.
		db.execSQL("CREATE TABLE USERINFO (ACCOUNT TEXT PRIMARY KEY, JSON TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
