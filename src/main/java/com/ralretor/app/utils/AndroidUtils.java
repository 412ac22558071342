/*
 * Static helpers over Android APIs. They cover screen size and dp conversion from the display
 * metrics, status bar height from the platform dimension resource, the running SDK level and
 * release name, a launcher shortcut broadcast, and hiding the soft keyboard.
 */
package com.ralretor.app.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralretor.app.R;

public class AndroidUtils {

	public static int getScreenWidthByContext(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeightByContext(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 状态栏高度(px),取不到时为 0
	 */
	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform has no such resource, which is why this checks
		// > 0 before reading the size.
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 is 4.5, which becomes 5 here instead of 4.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getAndroidSDKCode() {
		return Build.VERSION.SDK_INT;
	}

	public static String getAndroidSDKName() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 在桌面创建启动 launchActivity 的快捷方式
	 */
	public static void createShortcut(Context context, Class<?> launchActivity) {
		Intent launchIntent = new Intent(context, launchActivity);
		launchIntent.setAction(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The shortcut is requested through the legacy install-shortcut broadcast, which only
		// launchers listening for this action act on.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		// duplicate set to false asks the launcher not to add a second shortcut with the same
		// name.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
		context.sendBroadcast(shortcut);
	}

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view only supplies the window token, so it has to be attached to a window. Flags 0
		// hides the keyboard however it was shown.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
