/*
 * Shared string constants: a custom intent action and an extra key name.
 */
package com.ralretor.app.utils;

public class Constants {
	public static final String ACTION_WEBVIEW = "android.action.ralretor.webview";
	
	public static final String WEBVIEW_PARAM_URL = "webview_param_url";
}
