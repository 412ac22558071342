/*
 * Static helpers send list, insert, delete and update calls through the ContentResolver to the
 * content URI that an adapter supplies, so callers never build URIs themselves. list turns each
 * cursor row into a new instance of the given Entity class, using its no-argument constructor and
 * parse(cursor). add inserts a row and then queries the returned item URI to read back its id.
 */
package com.ralretor.app.db.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ralretor.app.bo.Entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContentProviderHelper {

	public static List<? extends Entity> list(Context context,RalretorContentProviderAdapter providerAdapter,String selection,String[] selectionArgs,String sortOrder,Class<? extends Entity> clazz){
		Uri contentUri = providerAdapter.getContentUri(context);
		// Stays null when the adapter has no projection map, which asks for all columns. Otherwise
		// it holds the map's values in the map's iteration order.
		String[] projection = null;
		Map<String, String> map = providerAdapter.getColumnItemProjectionMap();
		if(map != null){
			projection = new String[map.size()];
			int index = 0;
			Iterator<String> iterator = map.keySet().iterator();
			while(iterator.hasNext()){
				String key = iterator.next();
				projection[index] = map.get(key);
				index++;
			}
		}
		Cursor cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, sortOrder);
		if(cursor != null){
			List<Entity> list = new ArrayList<Entity>();
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				Entity entry = null;
				try {
					entry = clazz.newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				// Without an instance there is nothing to fill, so reading stops and the rows
				// collected so far are kept.
				if(entry == null){
					break;
				}
				entry.parse(cursor);
				list.add(entry);
				cursor.moveToNext();
			}
			cursor.close();
			// An empty result is returned as null, the same as a null cursor, so callers must test
			// for null rather than for size.
			if(list.size() == 0){
				list = null;
			}
			return list;
		}
		return null;
	}
	
	public static int add(Context context,RalretorContentProviderAdapter providerAdapter,ContentValues cv){
		int id = 0;
		Uri uri = context.getContentResolver().insert(providerAdapter.getContentUri(context), cv);
		
		// The inserted item's URI is queried with the id projection, and the id stays 0 if no row
		// comes back.
		Cursor cursor = context.getContentResolver().query(uri, ContentProviderConstant.ID_PROJECTION, null, null, null);
		if(cursor != null){
			if(cursor.moveToFirst()){
				id = cursor.getInt(0);
			}
			cursor.close();
		}
		return id;
	}
	
	public static int delete(Context context,RalretorContentProviderAdapter providerAdapter,String where,String[] selectionArgs){
		return context.getContentResolver().delete(providerAdapter.getContentUri(context), where, selectionArgs);
	}

	public static int update(Context context,RalretorContentProviderAdapter providerAdapter,ContentValues cv,String where,String[] selectionArgs){
		return context.getContentResolver().update(providerAdapter.getContentUri(context), cv, where, selectionArgs);
	}
}
