/*
 * Opens browserecord.db at version 1 through the owning DAO's context, and creates the single
 * BROWSERECORD table the first time the file is made.
 */
package com.branedor.zhiwanjia.session;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 浏览记录数据库: table BROWSERECORD holds what the user has read, by object id and type.
 */
class BrowseRecordDbHelper extends SQLiteOpenHelper {

	BrowseRecordDbHelper(BrowseRecordDao owner) {
		super(owner.context, "browserecord.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no key or unique constraint, so the same OBJID and TYPE can be stored more
		// than once.
		db.execSQL("CREATE TABLE BROWSERECORD (OBJID TEXT, TYPE TEXT, JSON TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
