/*
 * Holds a shared projection that asks a content provider for the row id column alone.
 */
package com.ralretor.app.db.provider;

import android.provider.BaseColumns;

public class ContentProviderConstant {

	/**
	 * 只查询行 id 的投影
	 */
	public static final String[] ID_PROJECTION = { BaseColumns._ID };
}
