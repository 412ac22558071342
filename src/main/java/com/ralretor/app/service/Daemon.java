/*
 * Schedules a repeating alarm that starts a service again every given number of seconds. The alarm
 * runs on the elapsed-realtime clock, which does not wake the device.
 */
package com.ralretor.app.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 守护:用重复闹钟定时重新启动服务
 */
public class Daemon {

	/**
	 * 每 seconds 秒启动一次 serviceClass;重复调用只会替换同一个闹钟
	 */
	public static void run(Context context, Class<?> serviceClass, int seconds) {
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, serviceClass),
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Multiplying by 1000L keeps the interval in long milliseconds. For example, 60 seconds
		// gives 60000, and the first firing comes one interval after now.
		long interval = seconds * 1000L;
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval, interval, pendingIntent);
	}
}
