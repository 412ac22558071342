/*
 * Singleton operator for the cache database, supplying a fresh open helper for cache.db under the
 * app data path each time the base class runs an operation.
 */
package com.ralretor.app.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralretor.app.utils.AndroidUtils;
import com.ralretor.app.utils.FileUtils;

import java.io.File;

public class RalretorCacheDatabaseOperater extends RalretorDatabaseOperater {

	private final static RalretorCacheDatabaseOperater instance = new RalretorCacheDatabaseOperater();

	private RalretorCacheDatabaseOperater() {
	};

	public static RalretorCacheDatabaseOperater getInstance() {
		return instance;
	}

	@Override
	protected SQLiteOpenHelper createSQLiteOpenHelper(Context context) {
		final String path = FileUtils.getDataPath(context) + File.separator
				+ RalretorCacheSQLiteOpenHelper.DB_NAME;
		// On SDK code 7 or lower the helper gets only the file name, and the wrapped context's
		// openOrCreateDatabase redirects the open to the full path; newer versions receive the
		// full path directly.
		return AndroidUtils.getAndroidSDKCode() <= 7 ? new RalretorCacheSQLiteOpenHelper(new ContextWrapper(context) {
			@Override
			public SQLiteDatabase openOrCreateDatabase(String name, int arg1,
					SQLiteDatabase.CursorFactory arg2) {
				return SQLiteDatabase.openDatabase(path, null,
						SQLiteDatabase.CREATE_IF_NECESSARY);
			}
		}, RalretorCacheSQLiteOpenHelper.DB_NAME)
				: new RalretorCacheSQLiteOpenHelper(context, path);
	}

}
