/*
 * Wraps SharedPreferences reads and writes behind Object values. The typed getter or putter is
 * chosen from the runtime class of the default value or the written value. The short overloads use
 * the ralretor_preferences file. A read has to pass a default of the type the key was written
 * with, because the getter is picked from that default and not from what is stored.
 */
package com.ralretor.app.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写,值的类型由默认值或写入值决定(String、Boolean、Integer、Long)
 */
public class RalretorSharedPreferences {

	/**
	 * 默认文件,不能用 boss_db:那里的 app_first_run 是 int
	 */
	private static final String FILE_NAME = "ralretor_preferences";

	public static Object getValue(Context context, String key, Object defaultValue) {
		return getValue(context, FILE_NAME, key, defaultValue);
	}

	public static Object getValue(Context context, String fileName, String key, Object defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// Anything that is not Boolean, Integer or Long falls through to getString, null included.
		// A Float or other non-String object then throws ClassCastException at the cast.
		if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		}
		return sp.getString(key, (String) defaultValue);
	}

	public static void setValue(Context context, String key, Object value) {
		setValue(context, FILE_NAME, key, value);
	}

	public static void setValue(Context context, String fileName, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, (String) value);
		}
		// commit writes synchronously and blocks the calling thread until the preferences file is
		// written.
		editor.commit();
	}
}
