package com.ralretor.app.boss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.ralretor.app.baidupush.BaiduPushDatabaseHelper;
import com.ralretor.app.boss.bus.ListenerCenter;
import com.ralretor.app.boss.config.BossConfigurationFactory;

import java.lang.reflect.Field;
import java.util.List;

/** Steps shared by the background-job tests (push, services, databases). */
public final class BackgroundSteps {
	public static final String PHONE = "13800138000";

	private BackgroundSteps() {
	}

	/**
	 * The state a new process starts with. The JVM keeps the app's singletons from earlier tests (the stored
	 * user in the configuration, the screens in ListenerCenter, the message database helper bound to an earlier
	 * test's files), which a real process would not have.
	 */
	public static void freshProcess(Application app) throws Exception {
		BossConfigurationFactory.getSetting(app).refresh(app);
		BossConfigurationFactory.getSetting(app).setChannelId(null);
		((BossApplication) app).setCurrentUser(null);
		appClosed();
		Field helper = BaiduPushDatabaseHelper.class.getDeclaredField("mIntances");
		helper.setAccessible(true);
		helper.set(null, null);
	}

	/** The test's end: the stored user is cleared as logging out does, so later tests start as a new install. */
	public static void processEnds(Application app) throws Exception {
		((BossApplication) app).logout(0);
		freshProcess(app);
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
