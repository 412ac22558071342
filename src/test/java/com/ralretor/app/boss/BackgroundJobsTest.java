package com.ralretor.app.boss;

import static com.ralretor.app.boss.BackgroundSteps.PHONE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.ralretor.app.boss.bo.UpdateBo;
import com.ralretor.app.boss.service.GuardService;
import com.ralretor.app.boss.ui.set.AboutUsActivity;
import com.ralretor.app.boss.ui.user.LoginActivity;
import com.ralretor.app.boss.ui.widget.BossAppUpgradeDialog;
import com.ralretor.app.exception.RalretorUncaughtExceptionHandler;
import com.ralretor.app.upgrade.AppUpgradeBo;
import com.ralretor.app.upgrade.AppUpgradeService;
import com.ralretor.app.utils.FileUtils;
import com.ralretor.app.utils.MD5Util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.BossServer;

/** D5–D8: upgrade, response cache, crash handler and shortcut, from the app's real start. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest extends AppTestCase {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void newerVersionShowsDialogThenServiceDownloadsWithNotificationAndOpensInstaller() {
		AppHost.signIn(PHONE, "boss123");
		// The dialog only appears after the version check answers; waitFor idles the main looper
		// between polls so that answer can reach the UI.
		AppHost.waitFor(() -> upgradeDialog() != null, 10000);
		Dialog dialog = upgradeDialog();
		assertEquals("1.0.8", text(dialog.findViewById(R.id.vname)));
		assertTrue(text(dialog.findViewById(R.id.content)).contains("首页走势图更清晰"));
		dialog.findViewById(R.id.update_btn).performClick();

		// Robolectric queues started services in order, and the splash may have queued
		// GuardService first, so at most one such entry is skipped before the upgrade service is
		// expected.
		Intent start = shadowOf(app).getNextStartedService();
		if (start.getComponent().getClassName().equals(GuardService.class.getName()))
			start = shadowOf(app).getNextStartedService(); // the splash's
		assertEquals(AppUpgradeService.class.getName(), start.getComponent().getClassName());
		// Robolectric records started services without running them, so the service is built from
		// the recorded intent and given one start command (flags 0, startId 1) to begin the
		// download.
		Robolectric.buildService(AppUpgradeService.class, start).create().startCommand(0, 1);
		Intent[] install = new Intent[1];
		// The installer is started only when the download ends; the one-cell array lets the lambda
		// keep the intent it polled.
		AppHost.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		// The APK must sit where FileUtils puts a download of the same downloadUrl extra the
		// service was started with, and it must be 262144 bytes long.
		assertEquals(FileUtils.getUpgradePath(app, start.getStringExtra("downloadUrl")), apk.getPath());
		assertEquals(262144, apk.length());

		// Notification id 1 is read once the download is done; its RemoteViews are inflated with
		// apply so the progress text can be checked as it would be shown.
		Notification done = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(1);
		assertEquals(com.ralretor.app.R.layout.app_upgrade_notification, done.contentView.getLayoutId());
		assertEquals(app.getString(R.string.update_end), done.tickerText);
		View shown = done.contentView.apply(app, null);
		assertEquals(app.getString(R.string.app_upgrade_download_sucess), text(shown.findViewById(R.id.app_upgrade_progresstext)));
	}

	@Test
	public void currentVersionShowsNoDialogAndAboutSaysLatest() throws Exception {
		server.stop();
		server = serverOfferingTheAppsOwnVersion();
		Activity main = AppHost.signIn(PHONE, "boss123");
		main.findViewById(R.id.aboutus_layout).performClick();
		Activity about = AppHost.next(5000);
		assertEquals(AboutUsActivity.class, about.getClass());
		// With equal versions the about screen hides its new marker, and a manual check ends in
		// the no-update toast instead of a dialog.
		assertEquals(View.GONE, about.findViewById(R.id.new_img).getVisibility());
		about.findViewById(R.id.check_update).performClick();
		AppHost.waitFor(() -> app.getString(R.string.update_no_hint).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertNull(upgradeDialog());
	}

	@Test
	public void getAnswersAreCachedAndBackTwiceOnMainClearsTheCache() {
		Activity main = AppHost.signIn(PHONE, "boss123");
		// Cache keys are MD5 hashes of the full request URL, here the home index request on
		// api_host; the wait expects that key among exactly two entries.
		String index = MD5Util.MD5(app.getString(R.string.api_host) + "/service/index.html");
		AppHost.waitFor(() -> cachedKeys().contains(index) && cachedKeys().size() == 2, 10000);
		// The first back press only shows the exit toast and leaves the cache as it was; the
		// second finishes main and empties TB_CACHE.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(app.getString(R.string.exit_hint), ShadowToast.getTextOfLatestToast());
		assertEquals(2, cachedKeys().size());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		assertEquals(List.of(), cachedKeys());
	}

	@Test
	public void appStartInstallsTheCrashHandler() {
		// Nothing is launched here, so the handler must already be installed once Robolectric has
		// created the application for the test.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof RalretorUncaughtExceptionHandler);
	}

	@Test
	public void firstLoginScreenCreatesTheShortcutOnce() {
		// The first start passes through the guide to login; the second launch must reach login
		// directly, and across both starts just one install-shortcut broadcast may be sent.
		AppHost.toLogin();
		AppHost.launch();
		assertEquals(LoginActivity.class, AppHost.next(15000).getClass());
		List<Intent> shortcuts = new ArrayList<>();
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
				shortcuts.add(i);
		assertEquals(1, shortcuts.size());
		assertEquals(app.getString(R.string.app_name), shortcuts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The shortcut must start the splash with ACTION_MAIN, as AppHost.launch does.
		Intent launch = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, launch.getAction());
	}

	@Test
	public void upgradeAnswerParsesAndConvertsForTheDialogAndTheService() throws Exception {
		// A null JSON object gives null, not an empty bo.
		assertNull(UpdateBo.UPDATE_CREATOR.createFromJSONObject(null));
		UpdateBo bo = (UpdateBo) UpdateBo.UPDATE_CREATOR.createFromJSONObject(new org.json.JSONObject(
				"{\"version\":\"1.0.8\",\"url\":\"http://h/boss.apk\",\"content\":\"<p>新</p>\",\"size\":262144,\"time\":1719000000000}"));
		assertEquals(262144, bo.getSize());
		// The release date is the millisecond time formatted as yyyyMMdd in the default time zone,
		// so the expected value is computed the same way.
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date(1719000000000L)), bo.getReleaseDate());
		AppUpgradeBo upgrade = bo.convert(app);
		assertEquals("1.0.8", upgrade.getVname());
		assertEquals("http://h/boss.apk", upgrade.getUrl());
		assertEquals("<p>新</p>", upgrade.getContent());

		// With every field missing, the strings fall back to empty, the size to 0 and the release
		// date to today.
		UpdateBo bare = (UpdateBo) UpdateBo.UPDATE_CREATOR.createFromJSONObject(new org.json.JSONObject());
		assertEquals("", bare.getVname());
		assertEquals("", bare.getUrl());
		assertEquals(0, bare.getSize());
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), bare.getReleaseDate());
	}

	/** The stand-in with the seed's version set to the app's own one. */
	private BossServer serverOfferingTheAppsOwnVersion() throws Exception {
		PackageInfo own = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		// OrderedField keeps the seed's key order when the edited copy is written back.
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), UTF_8), Feature.OrderedField);
		// fluentPut returns the same version object, so code and name are both set on it.
		seed.getJSONObject("version").fluentPut("code", own.versionCode).put("name", own.versionName);
		File file = File.createTempFile("seed", ".json");
		Files.write(file.toPath(), seed.toJSONString().getBytes(UTF_8));
		System.setProperty("boss.seed", file.getPath());
		try {
			return AppHost.startServer();
		} finally {
			System.clearProperty("boss.seed");
			file.delete();
		}
	}

	private static BossAppUpgradeDialog upgradeDialog() {
		// Scans every dialog recorded as shown, not only the latest, so dialogs shown afterwards
		// do not hide the upgrade dialog.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof BossAppUpgradeDialog)
				return (BossAppUpgradeDialog) d;
		return null;
	}

	/** The keys in the app's cache database (none before it exists). */
	private List<String> cachedKeys() {
		List<String> keys = new ArrayList<>();
		// Opened read-only so the check never creates the database itself; until the app has
		// cached a first answer, opening or querying throws SQLiteException and the empty list is
		// returned.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(FileUtils.getDataPath(app) + "/cache.db", null, SQLiteDatabase.OPEN_READONLY);
				Cursor c = db.rawQuery("SELECT KEY FROM TB_CACHE", null)) {
			while (c.moveToNext())
				keys.add(c.getString(0));
		} catch (SQLiteException e) {
			// not created yet
		}
		return keys;
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
