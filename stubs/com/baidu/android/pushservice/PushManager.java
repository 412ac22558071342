// Stand-in for the Baidu cloud push SDK's PushManager (com.baidu.android.pushservice), which no
// reachable registry serves. Own code: startWork/stopWork answer with the bind/unbind broadcast
// the service would send to the app's PushMessageReceiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

public class PushManager {

	private static final String PREFS = "pushservice_standin";

	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		context.sendBroadcast(answer(context, PushMessageReceiver.METHOD_BIND)
				.putExtra(PushMessageReceiver.EXTRA_APPID, apiKey)
				.putExtra(PushMessageReceiver.EXTRA_USER_ID, installId(sp, "user_id"))
				.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, installId(sp, "channel_id")));
	}

	public static void stopWork(Context context) {
		context.sendBroadcast(answer(context, PushMessageReceiver.METHOD_UNBIND));
	}

	private static Intent answer(Context context, String method) {
		return new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_METHOD, method)
				.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0)
				.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, Long.toString(System.currentTimeMillis()));
	}

	/** A random id made once for this install and kept. */
	private static String installId(SharedPreferences sp, String key) {
		String id = sp.getString(key, null);
		if (id == null) {
			id = Long.toString(new Random().nextLong() & Long.MAX_VALUE);
			sp.edit().putString(key, id).commit();
		}
		return id;
	}
}
