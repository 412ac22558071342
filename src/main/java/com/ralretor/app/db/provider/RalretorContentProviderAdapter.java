package com.ralretor.app.db.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ralretor.app.R;
import com.ralretor.app.db.RalretorSQLiteOpenHelper;

import java.util.Map;

public abstract class RalretorContentProviderAdapter {

	// tag as url
	protected static final int ITEMS = 1;
	/**
	 * These are the match codes the URI matcher returns for the table path (ITEMS) and for path/#
	 * with a numeric id (ITEMS_ID).
	 */
	protected static final int ITEMS_ID = 2;

	public String getAuthority(Context context) {
		return context.getString(R.id.authority_data);
	}

	public abstract String getTableName();

	protected boolean isUriAsItem(Uri uri) {
		// parseId gives -1 when the URI has no last segment and throws on a non-numeric one, such
		// as the table path of a directory URI, which is no item either.
		long id;
		try {
			id = ContentUris.parseId(uri);
		} catch (NumberFormatException e) {
			id = -1;
		}
		return id >= 0;
	}

	protected abstract String getPath();

	protected abstract Map<String, String> getColumnItemProjectionMap();

	public String getContentType(Context context, Uri uri) {
		boolean isItem = isUriAsItem(uri);
		return isItem ? "vnd.android.cursor.item/vnd.google.note"
				: "vnd.android.cursor.dir/vnd.google.note";
	}

	/**
	 * Builds a fresh matcher on each call. It recognises only this adapter's path and path/#, and
	 * any other URI gives NO_MATCH.
	 */
	public UriMatcher getUriMatcher(Context context) {

		String authority = getAuthority(context);

		UriMatcher uriMatcher;
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		initUriMatcher(authority, uriMatcher);

		return uriMatcher;
	}

	private void initUriMatcher(String authority, UriMatcher uriMatcher) {
		String path = getPath();
		uriMatcher.addURI(authority, path, ITEMS);
		uriMatcher.addURI(authority, path + "/#", ITEMS_ID);
	}

	public Uri getContentUri(Context context) {
		return Uri.parse("content://" + getAuthority(context) + "/" + getPath());
	}

	/**
	 * True only for the directory URI. An item URI matches ITEMS_ID and anything else gives
	 * NO_MATCH, and both of these return false.
	 */
	protected boolean isInsertable(Context context, Uri uri) {
		UriMatcher uriMatcher = getUriMatcher(context);
		int matchType = uriMatcher.match(uri);
		return matchType == ITEMS;
	}
	
	protected Cursor query(Context context, RalretorSQLiteOpenHelper openHelper,
			Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	protected Uri insert(Context context, Uri uri, ContentValues initialValues) {
		return null;
	}
	
	protected int update(Context context, SQLiteDatabase database, Uri uri,
			ContentValues values, String where, String[] whereArgs) {
		return -1;
	}
	
	protected String getSortOrder(){
		return null;
	}
}
