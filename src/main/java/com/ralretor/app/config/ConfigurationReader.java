/*
 * Collects client identity values into a header map when constructed, taking them from the package
 * info, the OS, the device and string resources, and exposes that map along with the API host. The
 * version getters read their values back from the same map, so they depend on the constructor
 * having filled it.
 */
package com.ralretor.app.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ralretor.app.R;
import com.ralretor.app.log.Logger;
import com.ralretor.app.utils.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

public class ConfigurationReader {

	private boolean isTest = false; // 是否为测试环境
	/**
	 * Header map; getHeaders hands callers this live map rather than a copy.
	 */
	private Map<String, String> headers = new HashMap<String, String>();
	private String apiHost;

	public ConfigurationReader(Context context) {
		headers.put("client", "android");
		int versionCode = 0;
		String versionName = null;
		PackageManager manager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// If the package lookup failed, only the client header is set and apiHost stays null, so
		// getVersionCode later returns 0 and getVersionName returns null.
		if (packageInfo != null) {
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;

			headers.put("clientVersionCode", String.valueOf(versionCode));
			headers.put("clientVersionName", versionName);
			// clientVersion repeats the numeric version code, so version code 12 gives "12" under
			// both clientVersionCode and clientVersion.
			headers.put("clientVersion", String.valueOf(versionCode));
			headers.put("osVersion", AndroidUtils.getAndroidSDKName());
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			headers.put("uuid", imei);
			headers.put("brand", Build.BRAND);
			headers.put("model", Build.MODEL);
			String market = context.getResources().getString(R.string.vendor);
			headers.put("market", market);

			apiHost = context.getResources().getString(R.string.api_host);

			for (String key : headers.keySet())
				Logger.log("key:" + key + ";value:" + headers.get(key));
		}
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public boolean isTest() {
		return isTest;
	}

	public String getApiHost() {
		return apiHost;
	}

	public String getVersionName() {
		return headers == null ? null : headers.get("clientVersionName");
	}

	public int getVersionCode() {
		int versionCode = 0;
		if (headers != null) {
			try {
				// A missing or non-numeric value, such as the null left when the package lookup
				// failed, throws inside the try and leaves the default 0.
				versionCode = Integer.valueOf(headers
						.get("clientVersionCode"));
			} catch (Exception e) {
			}
		}
		return versionCode;
	}

}
