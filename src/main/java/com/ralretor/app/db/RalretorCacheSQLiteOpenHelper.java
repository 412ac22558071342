package com.ralretor.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class RalretorCacheSQLiteOpenHelper extends RalretorSQLiteOpenHelper {

	public static final int DB_VERSION = 1;
	public static final String DB_NAME = "cache.db";

	public RalretorCacheSQLiteOpenHelper(Context context, String name) {
		this(context, name, null);
	}

	public RalretorCacheSQLiteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory, DB_VERSION);
	}

	@Override
	public void dealUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public void dealCreate(SQLiteDatabase db) {
		createDB1(db);
	}

	private void createDB1(SQLiteDatabase db) {
		// KEY holds the MD5 of the cache key, and AGING_TIME the absolute expiry in epoch
		// milliseconds written by RalretorDBCache.put.
		db.execSQL("CREATE TABLE IF NOT EXISTS TB_CACHE (_id integer primary key autoincrement, "
				+ "KEY nvarchar(50), CONTENT blob, AGING_TIME int64)");
	}
}
