package com.ralretor.app.boss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretor.app.db.RalretorSharedPreferences;
import com.ralretor.app.utils.MD5Util;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.BossServer;

/** Host of the account and bar tests: a fresh server and process per test, a user's taps and keys, another device. */
abstract class AccountSteps extends AppTestCase {
	static final String OWNER = "13800138000", NO_BARS = "13900139000", PWD = "boss123";


	/** The app's process ended and starts again: only what it stored is left. */
	static void restartProcess() throws Exception {
		AppHost.newProcess();
		app().onCreate();
	}

	static BossApplication app() {
		return (BossApplication) RuntimeEnvironment.getApplication();
	}

	static String stored(String key) {
		return (String) RalretorSharedPreferences.getValue(app(), key, "");
	}

	/** The views of an activity, a dialog or a view. */
	static View root(Object on) {
		return on instanceof Activity ? ((Activity) on).getWindow().getDecorView()
				: on instanceof Dialog ? ((Dialog) on).getWindow().getDecorView() : (View) on;
	}

	static void type(Object on, int id, String text) {
		((TextView) root(on).findViewById(id)).setText(text);
	}

	static void click(Object on, int id) {
		root(on).findViewById(id).performClick();
	}

	static String text(Object on, int id) {
		return ((TextView) root(on).findViewById(id)).getText().toString();
	}

	/** The views of this type under root, in layout order. */
	static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		else if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
		return found;
	}

	static boolean visible(View v) {
		return v != null && v.isShown();
	}

	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** A finger pulling the list down from its top and letting go. */
	static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int y = 16; y < 700; y += 6)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 700, 0));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitToast(String text) {
		AppHost.waitFor(() -> text.equals(toast()), 20000);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String str(int id, Object... args) {
		return app().getString(id, args);
	}

	static String md5(String s) {
		return MD5Util.MD5(s);
	}

	/** Lets this much time pass on the main thread's clock. */
	static void pass(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The next activity the app starts, not started, or null. */
	static Intent started() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** As AppHost.next, keeping the controller to end the screen as Android ends a finished one. */
	@SuppressWarnings("unchecked")
	static ActivityController<Activity> nextKept(long timeoutMs) throws Exception {
		Intent[] next = {null};
		AppHost.waitFor(() -> (next[0] = started()) != null, timeoutMs);
		return Robolectric.buildActivity((Class<Activity>) Class.forName(next[0].getComponent().getClassName()), next[0]).setup();
	}

	/** A request from the app on another device of this user. */
	static void otherDevice(String fn, String uid, String body) throws Exception {
		otherDevice(fn, uid, null, body);
	}

	/** As above, from a device that sends this uuid. */
	static void otherDevice(String fn, String uid, String uuid, String body) throws Exception {
		URL url = new URL(app().getString(R.string.api_host) + "/" + fn + ".html?body=" + URLEncoder.encode(body, "utf-8"));
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setRequestProperty("uid", uid);
		if (uuid != null)
			c.setRequestProperty("uuid", uuid);
		try (InputStream in = c.getInputStream()) {
			if (!new String(in.readAllBytes(), "UTF-8").startsWith("{\"code\":0"))
				throw new AssertionError(fn);
		}
	}

	/** The stand-in restarted without this user (the account was removed on the server). */
	static BossServer serverWithout(String phone) throws Exception {
		com.alibaba.fastjson.JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8"));
		seed.getJSONArray("users").removeIf(u -> phone.equals(((com.alibaba.fastjson.JSONObject) u).getString("phone")));
		File f = File.createTempFile("seed", ".json");
		f.deleteOnExit();
		Files.write(f.toPath(), seed.toJSONString().getBytes("UTF-8"));
		System.setProperty("boss.seed", f.getPath());
		try {
			return AppHost.startServer();
		} finally {
			System.clearProperty("boss.seed");
		}
	}

	/** Whether the action ends the app with System.exit(0) (stopped there). */
	@SuppressWarnings("removal")
	static boolean exits(Runnable action) {
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			return false;
		} catch (SecurityException e) {
			return "exit 0".equals(e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
	}
}
