/*
 * Creates the SQLite database UXing.db at schema version 1 with one push_notice table: an
 * autoincrement _id plus message, time and url text columns.
 */
package com.ralrizo.cusbus.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public static final String PUSH_NOTICE = "push_notice";

	public DBHelper(Context context) {
		super(context, "UXing.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table "
				+ PUSH_NOTICE
				+ "(_id integer primary key autoincrement, message varchar , time varchar , url varchar)";
		db.execSQL(sql);
	}

	/**
	 * Left empty, so raising the version passed to super keeps the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
