/*
 * Base for SQLite access in which each public operation wraps its statement in a callback and
 * hands it to doOperate. doOperate opens a writable database from the subclass's helper, runs the
 * callback and closes any database it opened. Failures are caught and printed, so callers get 0 or
 * null instead of exceptions. doOperate is synchronized on the operator instance, so operations on
 * one instance never overlap.
 */
package com.ralretor.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.exception.RalretorException;

import java.util.ArrayList;
import java.util.List;

public abstract class RalretorDatabaseOperater {

	/**
	 * Called on every operation, so a subclass may return a new helper each time; returning null
	 * makes the operation yield its empty result.
	 */
	protected abstract SQLiteOpenHelper createSQLiteOpenHelper(Context context);

	public final long add(final Context context, final String table,
			final String nullColumnHack, final ContentValues values) {
		// Stays 0 when doOperate returns null; SQLiteDatabase.insert itself returns -1 on error,
		// and that value is passed through.
		long rowId = 0;
		try {
			Long insertId = (Long) doOperate(context,
					new RalretorDatabaseOperaterIFace() {

						@Override
						public Object dealSql(SQLiteDatabase db) {
							return db.insert(table, nullColumnHack,
									values);
						}
					});
			if (insertId != null)
				rowId = insertId;
		} catch (RalretorException ex) {
			ex.printStackTrace();
		}
		return rowId;
	}

	public final int delete(final Context context, final String table,
			final String whereClause, final String[] whereArgs) {
		int rowDeleted = 0;
		try {
			Integer resultInteger = (Integer) doOperate(context,
					new RalretorDatabaseOperaterIFace() {

						@Override
						public Object dealSql(SQLiteDatabase db) {
							return db.delete(table, whereClause,
									whereArgs);
						}

					});
			if (resultInteger != null)
				rowDeleted = resultInteger;
		} catch (RalretorException ex) {
			ex.printStackTrace();
		}
		return rowDeleted;
	}
	
	public final int update(final Context context, final String table,
			final ContentValues values, final String whereClause,
			final String[] whereArgs) {
		int rowUpdated = 0;
		try {
			Integer resultInteger = (Integer) doOperate(context,
					new RalretorDatabaseOperaterIFace() {

						@Override
						public Object dealSql(SQLiteDatabase db) {
							return db.update(table, values,
									whereClause, whereArgs);
						}

					});
			if (resultInteger != null)
				rowUpdated = resultInteger;
		} catch (RalretorException ex) {
			ex.printStackTrace();
		}
		return rowUpdated;
	}

	public final List<? extends Entity> list(final Context context, final String table, 
			final String[] columns, final String selection,
	         final String[] selectionArgs, final String groupBy, 
	         final String having, final String orderBy, final String limit,
	         final Class<? extends Entity> clazz) {
		// Each row becomes a new clazz instance that reads itself from the cursor through parse,
		// so clazz needs a no-argument constructor.
		return (List<Entity>) doOperate(context,
				new RalretorDatabaseOperaterIFace() {

					@Override
					public Object dealSql(SQLiteDatabase db) {
						Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
						List<Entity> list = new ArrayList<Entity>();
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							Entity entity = null;
							try {
								entity = clazz.newInstance();
							} catch (InstantiationException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
							// If instantiation fails, the loop stops and returns the rows built so
							// far.
							if (entity == null) {
								break;
							}
							entity.parse(cursor);
							list.add(entity);
							cursor.moveToNext();
						}
						cursor.close();
						// Callers must check for null: an empty result becomes null, as does any
						// failure inside doOperate.
						if (list.size() == 0) {
							list = null;
						}
						return list;
					}

				});
	}

	private synchronized Object doOperate(Context context,
			RalretorDatabaseOperaterIFace iface) {
		Object resultObject = null;
		SQLiteDatabase db = null;
		try {
			// A helper is created and the database opened and closed on each call, so no
			// connection is held between operations.
			SQLiteOpenHelper sqlHelper = createSQLiteOpenHelper(context);
			if (sqlHelper == null)
				return resultObject;
			db = sqlHelper.getWritableDatabase();
			if (db == null) {
				return resultObject;
			}
			resultObject = iface.dealSql(db);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				// Ends any transaction the callback left open; without setTransactionSuccessful it
				// is rolled back before the close.
				if (db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
		}
		return resultObject;
	}

	public interface RalretorDatabaseOperaterIFace {
		Object dealSql(SQLiteDatabase db);
	}
}
