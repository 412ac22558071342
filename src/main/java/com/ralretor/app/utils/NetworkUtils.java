/*
 * Classifies the active connection as none, Wi-Fi or mobile through ConnectivityManager. For
 * mobile links it passes the network's extra info through WapProviderConfigEnum to pick one of two
 * fixed proxy addresses. getConnectProxy builds on getConnectionType through isConnecting and
 * isWifiConnecting, then reads the active network again itself.
 */
package com.ralretor.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralretor.app.bo.ConnectionTypeEnum;
import com.ralretor.app.bo.WapProviderConfigEnum;

import java.util.Map;

public class NetworkUtils {
	public static final String WAPPROXY_CHINAMOBILE = "10.0.0.172";

	public static final String WAPPROXY_CHINATELCOM = "10.0.0.200";

	/**
	 * 获得联网类型
	 * 
	 * @param context
	 * @return
	 */
	public static ConnectionTypeEnum getConnectionType(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		// A missing or unavailable active network counts as NONE.
		if (networkInfo == null || !networkInfo.isAvailable()) {
			return ConnectionTypeEnum.NONE;
		}
		// Every available network type other than Wi-Fi is reported as MOBILE.
		if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return ConnectionTypeEnum.WIFI;
		} else {
			return ConnectionTypeEnum.MOBILE;
		}
	}

	/**
	 * 获得是否联网
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isConnecting(Context context) {
		return getConnectionType(context) != ConnectionTypeEnum.NONE;
	}

	/**
	 * 是否wifi联网
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiConnecting(Context context) {
		return getConnectionType(context) == ConnectionTypeEnum.WIFI;
	}

	/**
	 * 获得联网代理服务器地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getConnectProxy(Context context) {
		String proxy = null;
		// Returns null, meaning no proxy, when offline or on Wi-Fi; each of these checks queries
		// the active network again.
		if (!isConnecting(context)) {
			return proxy;
		}
		if (isWifiConnecting(context)) {
			return proxy;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// Only an available TYPE_MOBILE network goes on to the proxy lookup; anything else falls
		// through to null.
		if (networkInfo != null && networkInfo.isAvailable()
				&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			// The extra info text is mapped by WapProviderConfigEnum.from; a null value skips the
			// lookup and the method returns null.
			String wapType = networkInfo.getExtraInfo();
			if (wapType != null) {
				WapProviderConfigEnum wapProvider = WapProviderConfigEnum.from(wapType);
				proxy = getWapProxyServer(wapProvider);
				if (proxy != null) {
					return proxy;
				}
			}
		}
		return proxy;
	}

	/**
	 * 获得指定服务器的联网代理头
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, String> getHeaders(Context context) {
		return null;
	}

	/**
	 * CMWAP and UNIWAP both give WAPPROXY_CHINAMOBILE, CTWAP gives WAPPROXY_CHINATELCOM, and any
	 * other value, including null, gives null.
	 */
	public static String getWapProxyServer(WapProviderConfigEnum wapType) {
		if (wapType == WapProviderConfigEnum.CMWAP) {
			return NetworkUtils.WAPPROXY_CHINAMOBILE;
		} else if (wapType == WapProviderConfigEnum.UNIWAP) {
			return NetworkUtils.WAPPROXY_CHINAMOBILE;
		} else if (wapType == WapProviderConfigEnum.CTWAP) {
			return NetworkUtils.WAPPROXY_CHINATELCOM;
		}
		return null;
	}
}
