/*
 * Implements a SQLite-backed content provider whose per-table behaviour comes from adapters. A
 * factory, created in onCreate alongside the database helper, picks the adapter for each URI.
 * Insert, update and query first offer the call to the adapter's hook and fall back to generic
 * table access when the hook returns null, or a negative count for update. Delete always uses the
 * generic path. A URI whose last segment is all digits is treated as a single row. Writes notify
 * observers of the URI.
 */
package com.ralretor.app.db.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.ralretor.app.db.RalretorSQLiteOpenHelper;
import com.ralretor.app.exception.RalretorException;

import java.util.ArrayList;

public abstract class RalretorContentProvider extends ContentProvider {
	private static final String TAG = RalretorContentProvider.class.getSimpleName();

	private RalretorSQLiteOpenHelper mOpenHelper;

	private RalretorContentProviderAdapterFactory contentAdapterFactory = null;

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public boolean onCreate() {
		mOpenHelper = createSQLiteDataBaseHelper();
		contentAdapterFactory = createContentAdapterFactory();
		return true;
	}

	protected abstract RalretorSQLiteOpenHelper createSQLiteDataBaseHelper();

	protected abstract RalretorContentProviderAdapterFactory createContentAdapterFactory();

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		if (initialValues == null) {
			throw new RalretorException("initialValues can not be null");
		}
		RalretorContentProviderAdapter contentAdapter = contentAdapterFactory
				.getContentAdapter(getContext(), uri);
		// Only a directory URI that the adapter's matcher maps to ITEMS accepts inserts, so an
		// item URI such as .../notes/5 is refused.
		if (isUriAsItem(uri) || !contentAdapter.isInsertable(getContext(), uri)) {
			throw new RalretorException("Unknown URI " + uri);
		}
		Uri itemUri = contentAdapter.insert(getContext(), uri, initialValues);
		if(itemUri == null){
			// The default path inserts a copy of the values into the adapter's table.
			// SQLiteDatabase.insert returns -1 on failure, which leads to the SQLException below.
			ContentValues values = new ContentValues(initialValues);
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			long rowId = db.insert(contentAdapter.getTableName(), null, values);
			if (rowId > 0) {
				itemUri = ContentUris.withAppendedId(uri, rowId);
				getContext().getContentResolver().notifyChange(itemUri, null);
			} else {
				throw new SQLException("Failed to insert row into " + uri);
			}
		}
		return itemUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		RalretorContentProviderAdapter contentAdapter = contentAdapterFactory
				.getContentAdapter(getContext(), uri);
		int count;
		if (isUriAsItem(uri)) {
			long rowId = Long.parseLong(uri.getPathSegments().get(1));
			count = db.delete(contentAdapter.getTableName(),
					"ROWID="
							+ rowId
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""), selectionArgs);
		} else {
			count = db.delete(contentAdapter.getTableName(), selection,
					selectionArgs);
		}
		// Observers are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		RalretorContentProviderAdapter contentAdapter = contentAdapterFactory
				.getContentAdapter(getContext(), uri);
		// The adapter receives the writable database, so a custom update runs on the same database
		// the default path would use.
		int count = contentAdapter.update(getContext(), db,uri, values,
				selection, selectionArgs);
		// a negative count means the adapter left the update to the default handling
		if(count < 0){
			if (isUriAsItem(uri)) {
				long rowId = Long.parseLong(uri.getPathSegments().get(1));
				count = db.update(contentAdapter.getTableName(), values,
						"ROWID="
								+ rowId
								+ (!TextUtils.isEmpty(selection) ? " AND ("
										+ selection + ")" : ""), selectionArgs);
			} else {
				count = db.update(contentAdapter.getTableName(), values,
						selection, selectionArgs);
			}
		}
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		RalretorContentProviderAdapter contentAdapter = contentAdapterFactory
				.getContentAdapter(getContext(), uri);
		// A null cursor from the adapter means it did not handle the query, and the generic
		// builder below is used instead.
		Cursor cursor = contentAdapter.query(getContext(), mOpenHelper,uri,projection,selection,selectionArgs,sortOrder);
		if(cursor == null){
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(contentAdapter.getTableName());
			qb.setProjectionMap(contentAdapter.getColumnItemProjectionMap());
			qb.setStrict(true);
	
			if (isUriAsItem(uri)) {
				qb.appendWhere("ROWID=" + Long.parseLong(uri.getPathSegments().get(1)));
			}
	
			String orderBy;
			// The sort order falls back from the caller's, to the adapter's getSortOrder, to _id.
			// With neither given, rows come back ordered by _id.
			if (TextUtils.isEmpty(sortOrder)) {
				if (TextUtils.isEmpty(contentAdapter.getSortOrder())) {
					orderBy = "_id";
				} else {
					orderBy = contentAdapter.getSortOrder();
				}
			} else {
				orderBy = sortOrder;
			}
	
			SQLiteDatabase db = mOpenHelper.getReadableDatabase();
			Cursor c = qb.query(db, projection, selection, selectionArgs, null,
					null, orderBy);
			// Registering the URI lets this cursor hear the notifyChange calls that insert, update
			// and delete send for it.
			c.setNotificationUri(getContext().getContentResolver(), uri);
			cursor = c;
		}


		return cursor;
	}

	protected final boolean isUriAsItem(Uri uri) {
		String lastSegment = uri.getLastPathSegment();
		return TextUtils.isDigitsOnly(lastSegment);
	}
	
	@Override  
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)  
            throws OperationApplicationException {  
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();  
        // The whole batch runs in one transaction. setTransactionSuccessful is reached only when
        // every operation returns normally, and endTransaction then commits. An exception skips
        // it, so endTransaction rolls the batch back.
        db.beginTransaction();  
        try {  
            ContentProviderResult[] results = super.applyBatch(operations);  
            db.setTransactionSuccessful();  
            return results;  
        } finally {  
            db.endTransaction();  
        }  
    }  
}
