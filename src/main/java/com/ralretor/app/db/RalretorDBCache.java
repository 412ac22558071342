/*
 * String cache stored in the TB_CACHE table, one row per MD5-hashed key, holding compressed
 * content and an absolute expiry time. All reads and writes go through the shared cache database
 * operator, so they are serialized with its other operations.
 */
package com.ralretor.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import com.ralretor.app.bo.DBCache;
import com.ralretor.app.utils.CompressEncrypt;
import com.ralretor.app.utils.MD5Util;
import com.ralretor.app.utils.StringUtils;

import java.util.List;

public class RalretorDBCache implements MyCache<String> {

    private final static String TABLE_NAME = "TB_CACHE";

    public class CacheColumnItems implements BaseColumns {
        public final static String KEY = "KEY";
        public final static String CONTENT = "CONTENT";
        public final static String AGING_TIME = "AGING_TIME";
    }

    @Override
    public void put(Context context, String key, String content, float aging) {
	if (StringUtils.isBlank(key) || StringUtils.isBlank(content))
	    return;
	// Each method that takes a key hashes it the same way, so the raw key must match exactly to
	// reach the row.
	key = MD5Util.MD5(key);
	RalretorCacheDatabaseOperater dbOperater = RalretorCacheDatabaseOperater
		.getInstance();
	// The old row is deleted before writing, which keeps one row per key; if compression then
	// fails, the key ends up with no row at all.
	dbOperater.delete(context, TABLE_NAME, CacheColumnItems.KEY + "=?",
		new String[] { key });

	byte[] contentBytes = CompressEncrypt.compress(content);
	if (contentBytes == null)
	    return;
	// Aging is in minutes: 0.5 stores now + 30000 ms as the expiry.
	long agingTime = System.currentTimeMillis() + (long) (aging * 60 * 1000);
	ContentValues cv = new ContentValues();
	cv.put(CacheColumnItems.KEY, key);
	cv.put(CacheColumnItems.CONTENT, contentBytes);
	cv.put(CacheColumnItems.AGING_TIME, agingTime);
	dbOperater.add(context, TABLE_NAME, null, cv);
    }

    @Override
    public String get(Context context, String key, float aging) {
	String content = null;
	if (StringUtils.isBlank(key))
	    return content;
	key = MD5Util.MD5(key);
	// A row matches only if its expiry is still ahead, but no more than aging minutes ahead; a row
	// written with DAYS_1 and read with aging 0.5 is found only in its last 30 seconds.
	StringBuffer selection = new StringBuffer(CacheColumnItems.KEY)
		.append("=? AND ").append(CacheColumnItems.AGING_TIME)
		.append(">? AND ").append(CacheColumnItems.AGING_TIME)
		.append("<?");
	RalretorCacheDatabaseOperater dbOperater = RalretorCacheDatabaseOperater
		.getInstance();
	List<DBCache> list = (List<DBCache>) dbOperater.list(context,
		TABLE_NAME, null, selection.toString(), 
		new String[] { key,
			String.valueOf(System.currentTimeMillis()),
			String.valueOf(System.currentTimeMillis() + (long) (aging * 60 * 1000))}, null, null, null,
		null, DBCache.class);
	// Only the first matching row is used; list returns null rather than an empty list when
	// nothing matches.
	if (list != null && list.size() > 0) {
	    DBCache cache = list.get(0);
	    content = cache.getValue();
	}
	return content;

    }

    @Override
    public void removeOutDate(Context context) {
	RalretorCacheDatabaseOperater dbOperater = RalretorCacheDatabaseOperater
		.getInstance();
	// Removes every row whose stored expiry is already in the past.
	dbOperater.delete(context, TABLE_NAME, CacheColumnItems.AGING_TIME
		+ "<?", new String[] { String.valueOf(System.currentTimeMillis()) });
    }

    @Override
    public void removeByKey(Context context, String key) {
	if (StringUtils.isBlank(key))
	    return;
	key = MD5Util.MD5(key);
	RalretorCacheDatabaseOperater dbOperater = RalretorCacheDatabaseOperater
		.getInstance();
	dbOperater.delete(context, TABLE_NAME, CacheColumnItems.KEY + "=?",
		new String[] { key });
    }

    @Override
    public void clear(Context context) {
	RalretorCacheDatabaseOperater dbOperater = RalretorCacheDatabaseOperater
		.getInstance();
	dbOperater.delete(context, TABLE_NAME, null, null);
    }

}
