/*
 * Robolectric end-to-end tests of the push features, driven through AppHost from launch or login.
 * They cover the guard service binding push once a user is logged in, and pushed messages being
 * stored, notified, reported back to the server and opened through the splash screen. They also
 * cover the message list and detail screens with the page's image bridge and photo screen, a
 * detail screen closed before its data arrives, and the daemon alarm restarting the guard service.
 * Robolectric records started services but does not run them, so helpers fire the daemon alarm and
 * run GuardService by hand. Other helpers search broadcasts, notifications and view trees.
 */
package com.ralretor.app.baidupush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ralretor.app.boss.BackgroundSteps.PHONE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.AppHost;
import com.ralretor.app.boss.AppTestCase;
import com.ralretor.app.boss.BackgroundSteps;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.SplashActivity;
import com.ralretor.app.boss.bo.AuthorityEnum;
import com.ralretor.app.boss.service.GuardService;
import com.ralretor.app.boss.ui.info.MessageDetailActivity;
import com.ralretor.app.boss.ui.info.MessageListActivity;
import com.ralretor.app.boss.ui.info.PhoteShowActivity;
import com.ralretor.app.boss.ui.info.ShiftDetailActivity;
import com.ralretor.app.boss.ui.view.AuthorityItemLayout;
import com.ralretor.app.boss.util.BossDataHelper;
import com.ralretor.app.utils.FileUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;


/** D1–D4: push binding, push messages, the message screens and the guard service, from the app's real start. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends AppTestCase {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void guardServiceBindsPushAfterLoginAndRequestsCarryTheChannelId() {
		Activity login = AppHost.toLogin();
		// Reaching the login screen must have started GuardService, which runGuard asserts.
		// Running it before anyone logs in must send no bind answer.
		runGuard(shadowOf(app).getNextStartedService());
		assertNull("not logged in: no bind", bindAnswer());
		AppHost.logIn(login, PHONE, "boss123");
		// Firing the daemon alarm runs the guard service again, now with a logged-in user, and a
		// bind answer has to follow.
		fireDaemon();
		Intent bind = bindAnswer();
		assertEquals("boss_push_api_key", bind.getStringExtra(PushMessageReceiver.EXTRA_APPID));
		String channelId = bind.getStringExtra(PushMessageReceiver.EXTRA_CHANNEL_ID);
		assertNotNull(channelId);
		// The bound channel id must reach the request header map, together with the logged-in
		// phone as uid.
		assertEquals(channelId, BossDataHelper.getHeader(app).get("channelId"));
		assertEquals(PHONE, BossDataHelper.getHeader(app).get("uid"));
	}

	@Test
	public void pushedMessagesAreStoredNotifiedReportedAndOpenThroughTheSplash() throws Exception {
		AppHost.signIn(PHONE, "boss123");
		BackgroundSteps.appClosed();
		BackgroundSteps.push(app, "{\"id\":22,\"title\":\"新功能：商品销售额\",\"type\":0,\"time\":1718900000000}");
		BackgroundSteps.push(app, "{\"id\":31,\"title\":\"星空网咖已交班\",\"type\":1,\"barid\":\"60001\",\"barname\":\"星空网咖\"}");
		BaiduPushDBManager db = new BaiduPushDBManager(app);
		// Two messages are pushed but the wait is for an unread count of 1. The stored row is the
		// type 0 message, so the type 1 shift message does not land in this table.
		AppHost.waitFor(() -> db.getUnreadMessageCount(PHONE) == 1, 5000);
		assertEquals("新功能：商品销售额", db.queryMessageByUser(PHONE).get(0).messageTitle);
		// Push-backs are recorded as phone:id:type, and both messages must be reported whatever
		// their type.
		AppHost.waitFor(() -> server.pushBacks().containsAll(List.of(PHONE + ":22:0", PHONE + ":31:1")), 5000);

		Notification message = notification("新功能：商品销售额");
		Notification shift = notification("星空网咖已交班");
		// A notification tap first shows SplashActivity and then the detail screen for its type.
		// The longer wait covers the splash screen before it forwards.
		message.contentIntent.send();
		assertEquals(SplashActivity.class, AppHost.next(5000).getClass());
		Activity detail = AppHost.next(15000);
		assertEquals(MessageDetailActivity.class, detail.getClass());
		// The detail title is filled in asynchronously, so the test polls for it instead of
		// reading it at once.
		AppHost.waitFor(() -> "新功能：商品销售额".equals(text(detail, R.id.title)), 10000);

		shift.contentIntent.send();
		assertEquals(SplashActivity.class, AppHost.next(5000).getClass());
		assertEquals(ShiftDetailActivity.class, AppHost.next(15000).getClass());
	}

	@Test
	public void messageListMarksUnreadOpensDetailFromServerAndItsPhoto() throws Exception {
		Activity main = AppHost.signIn(PHONE, "boss123");
		BackgroundSteps.push(app, "{\"id\":21,\"title\":\"系统维护通知\",\"type\":0,\"time\":1718600000000}");
		BackgroundSteps.push(app, "{\"id\":23,\"title\":\"交班提醒\",\"type\":0,\"time\":1719000000000}");
		BaiduPushDBManager db = new BaiduPushDBManager(app);
		AppHost.waitFor(() -> db.getUnreadMessageCount(PHONE) == 2, 5000);

		// The message tile is located by its authority value in the main screen's view tree, not
		// by a view id.
		find(main.getWindow().getDecorView(), AuthorityEnum.AUTHORITY_XXTZ).performClick();
		Activity list = AppHost.next(5000);
		assertEquals(MessageListActivity.class, list.getClass());
		ListView rows = (ListView) list.findViewById(R.id.my_listview).findViewById(android.R.id.list);
		// Rows are filled asynchronously, so both titles must be laid out before the unread sign
		// is checked.
		AppHost.waitFor(() -> row(rows, "交班提醒") != null && row(rows, "系统维护通知") != null, 5000);
		View row = row(rows, "交班提醒");
		assertEquals(View.VISIBLE, row.findViewById(R.id.sign).getVisibility());
		// Tapping the row must hide its own unread sign, leave the other row's sign visible and
		// open the detail screen. The unread count then drops from 2 to 1.
		rows.performItemClick(row, rows.getPositionForView(row), 0);
		AppHost.waitFor(() -> row(rows, "交班提醒").findViewById(R.id.sign).getVisibility() == View.INVISIBLE, 5000);
		assertEquals(View.VISIBLE, row(rows, "系统维护通知").findViewById(R.id.sign).getVisibility());

		Activity detail = AppHost.next(5000);
		assertEquals(MessageDetailActivity.class, detail.getClass());
		AppHost.waitFor(() -> "交班提醒".equals(text(detail, R.id.title)), 10000);
		AppHost.waitFor(() -> db.getUnreadMessageCount(PHONE) == 1, 5000);
		WebView web = (WebView) detail.findViewById(R.id.webview);
		String page = new String(Files.readAllBytes(new File(shadowOf(web).getLastLoadedUrl().substring(7)).toPath()), "UTF-8");
		assertTrue(page.contains("星空网咖今日已交班"));
		assertTrue(page.contains("<script type=\"text/javascript\" charset=\"utf-8\" src=\"https://"));

		// a tap on the page's picture hands its address to the bridge, and the photo screen shows it
		Matcher img = Pattern.compile("<img[^>]* src=\"([^\"]+)\"").matcher(page);
		assertTrue(img.find());
		// The picture address in the page is the configured api_host followed by the image path.
		assertEquals(app.getString(R.string.api_host) + "/img/shift.png", img.group(1));
		// The bridge method is called as page script would call it, after checking that it carries
		// @JavascriptInterface.
		callFromPage(shadowOf(web).getJavascriptInterface("imagelistner"), "openImage", img.group(1));
		Activity show = AppHost.next(5000);
		assertEquals(PhoteShowActivity.class, show.getClass());
		ImageView photo = (ImageView) show.findViewById(R.id.photo_view);
		// the stand-in's picture is 8 x 6 (stretched to the screen), the placeholder square
		AppHost.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() * 6 == ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight() * 8, 10000);
		// two fingers set down 6 px apart, too close to zoom, then spread to 11 px
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// ACTION_POINTER_DOWN with index 1 shifted into the action's pointer-index bits reports
		// the second finger going down.
		photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 6));
		// No assertion follows. The test passes as long as the photo view handles the spreading
		// move without throwing.
		photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 11));
	}

	@Test
	public void aMessageThatLoadsAfterItsScreenClosedLeavesNoPage() {
		// Opens the detail screen for message 23, type 0. The started intent is captured so the
		// activity can be built by hand below.
		ActivityBuilder.toMessageDetailView(AppHost.signIn(PHONE, "boss123"), 23, 0);
		Intent open = shadowOf(app).getNextStartedActivity();
		// the stand-in answers only once the screen is closed
		synchronized (server) {
			// The whole lifecycle from create to destroy runs while this thread holds the server's
			// monitor.
			Robolectric.buildActivity(MessageDetailActivity.class, open).setup().pause().stop().destroy();
		}
		AppHost.settle(2000);
		// After settling, the app root must hold no .html file, so a reply arriving after the
		// screen is gone writes no page.
		assertEquals(0, new File(FileUtils.getAppRootPath(app)).list((dir, name) -> name.endsWith(".html")).length);
	}

	/** A touch event of two fingers, the second gap px right of the first. */
	private static MotionEvent fingers(int action, float gap) {
		// Both pointers sit at y 100. The first is at x 100 and the second, with pointer id 1, is
		// at 100 + gap. For example, gap 6 puts it at x 106.
		MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		p[1].id = 1;
		c[0].x = c[0].y = c[1].y = 100;
		c[1].x = 100 + gap;
		// obtain builds a two-pointer event with meta state 0, button state 0, x and y precision
		// 1, device 0, edge flags 0, source 0 and flags 0.
		return MotionEvent.obtain(0, 0, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void daemonRestartsGuardServiceEverySixtySeconds() {
		AppHost.launch();
		runGuard(shadowOf(app).getNextStartedService());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
		// 60000 ms is the 60-second repeat interval the test name states.
		assertEquals(60000, alarm.interval);
		fireDaemon();
		// Exactly one alarm remains after a firing, so restarting the service does not stack
		// alarms.
		assertEquals(1, alarms.getScheduledAlarms().size());
		fireDaemon();
	}

	/** Fires the daemon's alarm and runs the service its intent starts, as Android would. */
	private void fireDaemon() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
		// Firing sends the alarm's PendingIntent, which Robolectric records as a started service
		// intent rather than running it.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		runGuard(shadowOf(app).getNextStartedService());
	}

	private static void runGuard(Intent intent) {
		assertEquals(GuardService.class.getName(), intent.getComponent().getClassName());
		// Creates the service and delivers one start command with flags 0 and start id 1. It then
		// idles the main looper so the work it posted completes.
		Robolectric.buildService(GuardService.class, intent).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The push stand-in's bind answer to the app, or null. */
	private Intent bindAnswer() {
		Intent bind = null;
		// The last matching broadcast overwrites earlier ones, so the most recent bind answer is
		// returned.
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (PushMessageReceiver.METHOD_BIND.equals(i.getStringExtra(PushMessageReceiver.EXTRA_METHOD)))
				bind = i;
		return bind;
	}

	private Notification notification(String text) {
		// Matches on the notification's EXTRA_TEXT, not its title, and fails the test with the
		// text it looked for when none matches.
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications())
			if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))))
				return n;
		throw new AssertionError("no notification " + text);
	}

	/** A JavaScript call from the page: the WebView exposes only methods marked @JavascriptInterface. */
	private static void callFromPage(Object bridge, String name, String arg) throws Exception {
		// getMethod finds public methods only, inherited ones included.
		Method m = bridge.getClass().getMethod(name, String.class);
		assertTrue(name + " is not exposed to the page", m.isAnnotationPresent(android.webkit.JavascriptInterface.class));
		m.invoke(bridge, arg);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, String title) {
		// Only rows currently laid out as ListView children are searched, so a row that is not
		// laid out gives null.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.title);
			if (t != null && title.equals(t.getText().toString()))
				return list.getChildAt(i);
		}
		return null;
	}

	private static View find(View v, AuthorityEnum authority) {
		// A depth-first search returns the first AuthorityItemLayout carrying the given authority,
		// or null.
		if (v instanceof AuthorityItemLayout && ((AuthorityItemLayout) v).getAuthority() == authority)
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), authority);
			if (f != null)
				return f;
		}
		return null;
	}
}
