/*
 * Logs under the fixed tag Ralretor at info or debug level, but only while the static isEnable
 * flag is true. String.valueOf turns a null message into the text null.
 */
package com.ralretor.app.log;

import android.util.Log;

/**
 * 日志输出,isEnable 为 true 时写入 android.util.Log
 */
public class Logger {

	private static final String TAG = "Ralretor";

	public static boolean isEnable;
	public static int policy;

	public static void log(String msg) {
		if (isEnable) {
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void d(String msg) {
		if (isEnable) {
			Log.d(TAG, String.valueOf(msg));
		}
	}
}
