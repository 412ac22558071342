package com.ralretor.app.boss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretor.app.baidupush.BaiduPushDatabaseHelper;
import com.ralretor.app.boss.bus.ListenerCenter;
import com.ralretor.app.boss.config.BossConfigurationFactory;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.BossServer;

/**
 * The host's part under Robolectric: the server stand-in on api_host's port, the launcher start, and each
 * activity the app starts, created as Android would create it.
 */
public final class AppHost {
	private AppHost() {
	}

	/** Starts the server stand-in on the port of the app's api_host. */
	public static BossServer startServer() {
		return BossServer.start(android.net.Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_host)).getPort());
	}

	/**
	 * A new process: the JVM keeps the app's singletons from earlier tests (the configuration's stored user,
	 * the screens in ListenerCenter, the message database helper bound to an earlier test's files), which a
	 * real process would not have. Only what the app stored is left.
	 */
	public static void newProcess() {
		try {
			Field f = BossConfigurationFactory.class.getDeclaredField("settingReaderReference");
			f.setAccessible(true);
			((AtomicReference<?>) f.get(null)).set(null);
			f = ListenerCenter.class.getDeclaredField("listenerCenterIfaces");
			f.setAccessible(true);
			((List<?>) f.get(ListenerCenter.getInstance())).clear();
			f = BaiduPushDatabaseHelper.class.getDeclaredField("mIntances");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		((BossApplication) RuntimeEnvironment.getApplication()).setCurrentUser(null);
	}

	/** Runs the main looper until the condition holds (background tasks run on real threads). */
	public static void waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the launcher activity as Android does. */
	public static Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the next activity the app starts, and starts it. */
	public static Activity next(long timeoutMs) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
		return start(started[0]);
	}

	/** As next, or null when the app starts none within the time. */
	public static Activity nextOrNull(long timeoutMs) {
		try {
			return next(timeoutMs);
		} catch (AssertionError e) {
			return null;
		}
	}

	/** Lets the app's background loads finish for a while. */
	public static void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		waitFor(() -> System.currentTimeMillis() > end, ms + 1000);
	}

	/** From the launcher through the guide (first start) to the login screen. */
	public static Activity toLogin() {
		launch();
		Activity screen = next(15000);
		return screen instanceof GuideOrInfomationActivity ? startFromGuide(screen) : screen;
	}

	/** Pages the guide to its last page and presses its start button; gives the screen that follows. */
	public static Activity startFromGuide(Activity guide) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.novice_vp);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		waitFor(() -> guide.findViewById(R.id.start_btn) != null, 5000);
		guide.findViewById(R.id.start_btn).performClick();
		return next(5000);
	}

	/** Types phone and password into the login screen and presses log in; gives the screen that follows, or null. */
	public static Activity logIn(Activity login, String phone, String password) {
		((EditText) login.findViewById(R.id.phone)).setText(phone);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		return nextOrNull(20000);
	}

	/** A user signing in from the app's real start: the main screen. */
	public static Activity signIn(String phone, String password) {
		return logIn(toLogin(), phone, password);
	}

	/** The texts a user sees on the screen, in layout order. */
	public static String texts(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString().trim();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
