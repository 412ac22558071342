/*
 * SQLiteOpenHelper base that forwards onCreate and onUpgrade to the abstract dealCreate and
 * dealUpgrade, so subclasses write their schema code there.
 */
package com.ralretor.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 建表和升级交给子类的 dealCreate / dealUpgrade
 */
public abstract class RalretorSQLiteOpenHelper extends SQLiteOpenHelper {

	public RalretorSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		dealCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs when the stored database version is lower than the version passed to the
		// constructor. Both version numbers are passed through unchanged.
		dealUpgrade(db, oldVersion, newVersion);
	}

	public abstract void dealCreate(SQLiteDatabase db);

	public abstract void dealUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
