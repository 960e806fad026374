/*
 * Each subclass passes its kind string once, and save, delete and getAll all reach the table
 * through db(). Records are written with JsonUtil.toJson and read back into a class the caller
 * names.
 */
package com.belvilor.android.framework.store.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's one SQLite database: each DAO keeps its records, as JSON, under its own kind and a
 * key; saving under a key that is there already replaces the record.
 */
public abstract class BaseDao {

	/**
	 * Shared by every DAO and only touched inside the synchronized db().
	 */
	private static Helper helper;

	private final String kind;

	protected BaseDao(String kind) {
		this.kind = kind;
	}

	private static synchronized SQLiteDatabase db() {
		// Rebuilt whenever the Application object differs from the one the helper was opened with.
		if (helper == null || helper.context != Application.getInstance()) {
			helper = new Helper(Application.getInstance());
		}
		return helper.getWritableDatabase();
	}

	public void save(String key, Object record) {
		ContentValues values = new ContentValues();
		values.put("kind", kind);
		values.put("key", key);
		values.put("json", JsonUtil.toJson(record));
		// On a (kind, key) clash, REPLACE deletes the old row and inserts a new one, so the record
		// gets a fresh id and moves to the end of getAll's order.
		db().insertWithOnConflict("record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void delete(String key) {
		db().delete("record", "kind = ? AND key = ?", new String[] { kind, key });
	}

	/**
	 * The records of this DAO, the latest saved last.
	 */
	public <T> List<T> getAll(Class<T> clazz) {
		// Ordering by the AUTOINCREMENT id follows insertion order.
		Cursor c = db().query("record", new String[] { "json" }, "kind = ?", new String[] { kind }, null, null, "id");
		List<T> list = new ArrayList<T>();
		try {
			while (c.moveToNext()) {
				// A row whose JSON does not parse adds null to the list instead of failing.
				list.add(JsonUtil.fromJson(c.getString(0), clazz));
			}
		} finally {
			c.close();
		}
		return list;
	}

	private static class Helper extends SQLiteOpenHelper {

		final Context context;

		Helper(Context context) {
			super(context, "waqu.db", null, 1);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// UNIQUE (kind, key) is what makes save replace rather than duplicate.
			db.execSQL("CREATE TABLE record (id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT NOT NULL, "
					+ "key TEXT NOT NULL, json TEXT NOT NULL, UNIQUE (kind, key))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
