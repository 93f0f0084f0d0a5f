/*
 * Stores browsing records in the BROWSERECORD table, each as an object id, a type and the object
 * serialized to JSON with Gson. A single instance, built with the application context on first
 * use, opens the writable database once and keeps it for later calls.
 */
package com.branedor.zhiwanjia.session;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.branedor.zhiwanjia.ZhiWanJiaApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BrowseRecordDao {
	Context context;
	private static BrowseRecordDao instance = null;
	private SQLiteDatabase database;

	private BrowseRecordDao(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that concurrent first calls create and open only one instance.
	 */
	public synchronized static BrowseRecordDao getInstance() {
		if (instance == null) {
			instance = new BrowseRecordDao(ZhiWanJiaApplication.getInstance()
					.getApplicationContext());
			instance.openDatabase();
		}
		return instance;
	}

	private void openDatabase() {
		if (database == null || !database.isOpen()) {
			database = new BrowseRecordDbHelper(this).getWritableDatabase();
		}
	}

	/**
	 * Returns the ids of all records of the given type. With no match the list is empty, because
	 * an empty cursor is already after its last row once moveToFirst runs.
	 */
	public List<String> getObjIdsByType(String type){
		List<String> result = new ArrayList<String>();
		Cursor cursor = database.rawQuery(" SELECT OBJID FROM BROWSERECORD WHERE TYPE = ? ;", new String[]{type});
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			result.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return result;
	}
	
	public void saveRecord(String objId,Object obj,String type) {
		// A null object or an empty id is ignored without error.
		if (obj==null||TextUtils.isEmpty(objId)) {
			return;
		}
		
		database.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("OBJID", objId);
			values.put("TYPE", type);
			values.put("JSON", new Gson().toJson(obj));
			database.insert("BROWSERECORD", null, values);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}

	}
}
