/*
 * Stores push notices in the push_notice table through DBHelper and reads them back newest first.
 * Each method opens the database, does its work and closes it, so no connection is held between
 * calls.
 */
package com.ralrizo.cusbus.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrizo.cusbus.entity.NoticeBean;

import java.util.ArrayList;
import java.util.List;

public class MyNoticeDao {
	private DBHelper dbHelper;

	public MyNoticeDao(Context context) {
		dbHelper = new DBHelper(context);
	}

	public void add(NoticeBean n) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("message", n.getMessage());
		values.put("time", n.getTime());
		values.put("url", n.getUrl());
		// insert returns the new row id, or -1 on failure; that value is cast to int and written
		// back into the bean.
		long id = db.insert(DBHelper.PUSH_NOTICE, null, values);
		n.setId((int) id);
		db.close();
	}

	public List<NoticeBean> getAll() {
		List<NoticeBean> ret = new ArrayList<NoticeBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Descending _id puts the most recently inserted notice first.
		Cursor cursor = db.rawQuery("select * from " + DBHelper.PUSH_NOTICE
				+ " order by _id desc", null);
		while (cursor.moveToNext()) {
			// Indexes 0 to 3 follow the column order of the create statement in DBHelper (_id,
			// message, time, url); reordering that table breaks these reads.
			int id = cursor.getInt(0);
			String message = cursor.getString(1);
			String time = cursor.getString(2);
			String url = cursor.getString(3);
			NoticeBean n = new NoticeBean(id, message, time, url);
			ret.add(n);
		}
		cursor.close();
		db.close();
		return ret;
	}

}
