/*
 * Robolectric tests of the rules beneath the push flow. BaiduPushDBManager must keep messages per
 * phone, counting unread ones and supporting marking read, updating and deleting. The push
 * receiver must report back every payload it can parse while storing and notifying none that it
 * cannot use. Failed binds must leave the saved channel id alone. A shift reminder with no
 * logged-in user must open SplashActivity.
 */
package com.ralretor.app.baidupush;

import static com.ralretor.app.boss.BackgroundSteps.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.ralretor.app.boss.AppHost;
import com.ralretor.app.boss.AppTestCase;
import com.ralretor.app.boss.BackgroundSteps;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.SplashActivity;
import com.ralretor.app.boss.config.BossConfigurationFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The rules under the push jobs: the local message database and the receiver's handling of odd payloads. */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest extends AppTestCase {
	private static final String OTHER = "13900139000";

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void messageDatabaseCountsUnreadMarksReadAndKeepsUsersApart() {
		BaiduPushDBManager db = new BaiduPushDBManager(app);
		// Message 7 is inserted for two phones, so the same id must be kept apart per user.
		db.addMessageList(List.of(message("7", PHONE, "2024-06-17 09:00"), message("8", PHONE, "2024-06-18 09:00"),
				message("7", OTHER, "2024-06-17 09:00")));
		assertEquals(2, db.getUnreadMessageCount(PHONE));
		assertEquals(1, db.getUnreadMessageCount(OTHER));
		// Messages come back with the later receive time first, so 8 precedes 7.
		assertEquals(List.of("8", "7"), ids(db.queryMessageByUser(PHONE)));
		// A phone with no messages gives null, not an empty list.
		assertNull(db.queryMessageByUser("13700137000"));

		// setMessageRead takes an array of ids and changes only the given phone's rows, so OTHER's
		// copy of 7 stays unread.
		db.setMessageRead(PHONE, new String[] { "7" });
		assertEquals(1, db.getUnreadMessageCount(PHONE));
		assertEquals(1, db.getUnreadMessageCount(OTHER));
		// updateMessage with 1 marks message 8 read, which isMessageRead then shows.
		db.updateMessage(PHONE, "8", 1);
		assertEquals(0, db.getUnreadMessageCount(PHONE));
		assertEquals(1, db.queryMessageByUser(PHONE).get(0).isMessageRead);
		assertEquals(1, db.getUnreadMessageCount(OTHER));
		// Deleting 7 for PHONE must leave OTHER's message 7 in place.
		db.deleteMessage(PHONE, "7");
		assertEquals(List.of("8"), ids(db.queryMessageByUser(PHONE)));
		assertEquals(1, db.getUnreadMessageCount(OTHER));
	}

	@Test
	public void receiverStoresAndShowsNothingForUnusablePayloadsButReportsEveryParsedOne() {
		BossConfigurationFactory.getSetting(app).setPhone(PHONE);
		// Four payloads follow: null, an unknown type 5, one with no id, and a type 1 message with
		// no barid. Three reports are expected, so the null payload is not reported.
		BackgroundSteps.push(app, null);
		BackgroundSteps.push(app, "{\"id\":40,\"title\":\"未知类型\",\"type\":5}");
		BackgroundSteps.push(app, "{\"title\":\"无编号\",\"type\":0}");
		BackgroundSteps.push(app, "{\"id\":41,\"title\":\"无门店\",\"type\":1}");
		AppHost.waitFor(() -> server.pushBacks().size() == 3, 5000);
		// A payload without an id is reported with id -1.
		assertEquals(Set.of(PHONE + ":40:5", PHONE + ":-1:0", PHONE + ":41:1"), Set.copyOf(server.pushBacks()));
		// None of the four is stored or notified.
		assertNull(new BaiduPushDBManager(app).queryMessageByUser(PHONE));
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).size());
	}

	@Test
	public void failedBindsKeepTheChannelIdAndAShiftReminderWithNoUserOpensTheSplash() {
		BossConfigurationFactory.getSetting(app).setChannelId("4211");
		// Six binds with a non-zero error code and a null channel id.
		for (int i = 0; i < 6; i++)
			new MyPushMessageReceiver().onBind(app, 10001, null, null, null, "r" + i);
		// The saved channel id must survive every failed bind unchanged.
		assertEquals("4211", BossConfigurationFactory.getSetting(app).getChannelId());

		// the register screen is open, no one logged in
		AppHost.toLogin().findViewById(R.id.register_text).performClick();
		AppHost.next(5000);
		// With no user logged in, the shift reminder must still post a notification, and its
		// content intent must target SplashActivity.
		BackgroundSteps.push(app, "{\"id\":42,\"title\":\"交班提醒\",\"type\":1,\"barid\":\"60001\",\"barname\":\"星空网咖\"}");
		Notification n = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	private static BaiduPushMessageData message(String id, String phone, String time) {
		// The title is t followed by the id, and the read state is left at its default, so each
		// message counts as unread.
		BaiduPushMessageData m = new BaiduPushMessageData();
		m.messageID = id;
		m.phone = phone;
		m.messageTitle = "t" + id;
		m.messageReceiveTime = time;
		return m;
	}

	private static List<String> ids(List<BaiduPushMessageData> list) {
		List<String> ids = new ArrayList<>();
		for (BaiduPushMessageData m : list)
			ids.add(m.messageID);
		return ids;
	}
}
