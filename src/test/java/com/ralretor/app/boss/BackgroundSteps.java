package com.ralretor.app.boss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.ralretor.app.boss.bus.ListenerCenter;

import java.lang.reflect.Field;
import java.util.List;

/** Steps shared by the background-job tests (push, services, databases). */
public final class BackgroundSteps {
	public static final String PHONE = "13800138000";

	private BackgroundSteps() {
	}

	/** The app's screens are gone: none is registered with ListenerCenter. */
	public static void appClosed() throws Exception {
		Field f = ListenerCenter.class.getDeclaredField("listenerCenterIfaces");
		f.setAccessible(true);
		((List<?>) f.get(ListenerCenter.getInstance())).clear();
	}

	/** The push service delivering a message to the app: custom_content as given, none when null. */
	public static void push(Application app, String customContent) {
		String message = customContent == null ? "{\"description\":\"\"}"
				: "{\"description\":\"\",\"custom_content\":" + customContent + "}";
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
