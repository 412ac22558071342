/*
 * Reads a cache row: parse(Cursor) passes the CONTENT blob through CompressEncrypt.uncompress and
 * keeps the string for getValue. parse(JSONObject) does nothing.
 */
package com.ralretor.app.bo;

import android.database.Cursor;

import com.ralretor.app.db.RalretorDBCache;
import com.ralretor.app.utils.CompressEncrypt;

import org.json.JSONObject;

/**
 * TB_CACHE 表的一行,内容以压缩形式保存
 */
public class DBCache extends Entity {

	private static final long serialVersionUID = 1L;

	private String value;

	@Override
	public void parse(JSONObject json) {
	}

	@Override
	public void parse(Cursor cursor) {
		// The cursor must be on a row that has the CONTENT column.
		value = CompressEncrypt.uncompress(cursor.getBlob(cursor.getColumnIndex(RalretorDBCache.CacheColumnItems.CONTENT)));
	}

	public String getValue() {
		return value;
	}
}
