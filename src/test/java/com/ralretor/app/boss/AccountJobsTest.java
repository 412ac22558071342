/*
 * Drives the app through its account screens end to end under Robolectric, starting from a fresh
 * launch or a signed-in owner and talking HTTP to the local BossServer. Most steps follow one
 * pattern: a user action or an AppHost call (launch, start, signIn, logIn) happens, then
 * AppHost.next waits for the activity the app started and returns it. The tests then check which
 * screen came next and what was stored. restartProcess ends the process and keeps only stored
 * preferences, which is how the stored-login cases are checked across launches. The inherited
 * server field is replaced whenever a test stops the server, so later steps use the new instance.
 */
package com.ralretor.app.boss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.ralretor.app.boss.bo.BarBo;
import com.ralretor.app.boss.bo.UserBo;
import com.ralretor.app.boss.ui.info.MessageDetailActivity;
import com.ralretor.app.boss.ui.info.SecurityActivity;
import com.ralretor.app.boss.ui.info.ShiftDetailActivity;
import com.ralretor.app.boss.ui.main.MainActivity;
import com.ralretor.app.boss.ui.set.AboutUsActivity;
import com.ralretor.app.boss.ui.user.BindBarListActivity;
import com.ralretor.app.boss.ui.user.ChangePwdActivity;
import com.ralretor.app.boss.ui.user.LoginActivity;
import com.ralretor.app.boss.ui.user.PasswordSettingActivity;
import com.ralretor.app.boss.ui.widget.BossAppUpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The account jobs A1–A11, from the app's real start, over HTTP to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AccountSteps {

	/** Taps an item of main's side menu; gives the screen it opens. */
	private static Activity menu(Activity main, int item) {
		// back_img opens the side menu before the item is tapped, as a user would do it; the
		// item's screen is then taken from AppHost.next with a 10 s limit.
		click(main, R.id.back_img);
		click(main, item);
		return AppHost.next(10000);
	}

	@Test
	public void a1_storedUserLogsInAgainOrStaysOfflineButNotAfterAPasswordChangeOnTheServer() throws Exception {
		// signIn returns the screen reached after login; MainActivity shows the owner's password
		// was accepted before the restarts below rely on a stored login.
		assertEquals(MainActivity.class, AppHost.signIn(OWNER, PWD).getClass());
		restartProcess();
		AppHost.launch();
		assertEquals(MainActivity.class, AppHost.next(15000).getClass());
		// The restarted process rebuilds the current user with the owner's three bars from the
		// server.
		assertEquals(3, ((UserBo) app().getCurrentUser()).getBarBoList().size());
		// with the server out of reach the stored user stays
		server.stop();
		restartProcess();
		AppHost.launch();
		assertEquals(MainActivity.class, AppHost.next(15000).getClass());
		// binding_phone_num is kept, so an unreachable server does not clear the stored login.
		assertEquals(OWNER, stored("binding_phone_num"));
		// A new server is started and assigned back to the field, because the stopped one cannot
		// answer the rest of the test.
		server = AppHost.startServer();

		// The password changes from outside the app, with both passwords sent as MD5 hashes;
		// otherDevice fails the test unless the answer starts with code 0.
		otherDevice("service/v1030/modifyPwd", OWNER, "{\"oldpwd\":\"" + md5(PWD) + "\",\"password\":\"" + md5("other123") + "\"}");
		restartProcess();
		AppHost.launch();
		// The server now rejects the stored hash, so the relaunch ends on login, with no current
		// user and the stored phone cleared to an empty string.
		assertEquals(LoginActivity.class, AppHost.next(15000).getClass());
		assertNull(app().getCurrentUser());
		assertEquals("", stored("binding_phone_num"));
	}

	@Test
	public void a1_pushExtrasOpenMessageOrShiftDetail() throws Exception {
		// The push routes start from a restarted process that holds a stored login.
		AppHost.signIn(OWNER, PWD);
		restartProcess();
		Intent splash = new Intent(app(), SplashActivity.class);
		// param_pushmessage 0 with a message id leads to the message detail, and the id 22 reaches
		// it unchanged.
		AppHost.start(new Intent(splash).putExtra("param_pushmessage", 0).putExtra("param_msgid", 22L));
		Activity detail = AppHost.next(15000);
		assertEquals(MessageDetailActivity.class, detail.getClass());
		assertEquals(22L, detail.getIntent().getLongExtra("param_msgid", 0));

		// param_pushmessage 1 with a bar the owner holds (60002) opens the shift detail with
		// param_notify set.
		AppHost.start(new Intent(splash).putExtra("param_pushmessage", 1).putExtra("param_barname", "月光网吧").putExtra("param_barid", "60002"));
		Activity shift = AppHost.next(15000);
		assertEquals(ShiftDetailActivity.class, shift.getClass());
		assertTrue(shift.getIntent().getBooleanExtra("param_notify", false));

		// a shift push for a bar the user does not hold: the usual route
		AppHost.start(new Intent(splash).putExtra("param_pushmessage", 1).putExtra("param_barid", "60003"));
		assertEquals(MainActivity.class, AppHost.next(15000).getClass());
	}

	@Test
	public void a2_guideLeadsToLoginAndUsageInfoOpensFromSecurity() {
		// Without a stored login the guide shows first: its pager has three pages and the top bar
		// is hidden.
		AppHost.launch();
		Activity guide = AppHost.next(15000);
		assertEquals(3, ((ViewPager) guide.findViewById(R.id.novice_vp)).getAdapter().getCount());
		assertFalse(visible(guide.findViewById(R.id.topbar)));
		// startFromGuide leaves the guide; the guide must be finishing, not left under the login.
		Activity login = AppHost.startFromGuide(guide);
		assertEquals(LoginActivity.class, login.getClass());
		assertTrue(guide.isFinishing());

		// the usage info, from a bar's security screen
		AppHost.logIn(login, OWNER, PWD);
		BarBo bar = ((UserBo) app().getCurrentUser()).getBarBoList().get(0);
		// SecurityActivity takes the bar in param_entity; the logged-in owner's first bar is used.
		Activity security = AppHost.start(new Intent(app(), SecurityActivity.class).putExtra("param_entity", bar));
		click(security, R.id.how_to_use_text);
		Activity info = AppHost.next(5000);
		assertEquals(GuideOrInfomationActivity.class, info.getClass());
		assertEquals(str(R.string.security_use_info), text(info, R.id.topbar_title));
		// The same guide activity, opened as usage info, has a title and four pages instead of
		// three.
		assertEquals(4, ((ViewPager) info.findViewById(R.id.novice_vp)).getAdapter().getCount());
		// The wait lets start_btn exist before the check that it stays hidden in info mode.
		AppHost.waitFor(() -> info.findViewById(R.id.start_btn) != null, 5000);
		assertFalse(visible(info.findViewById(R.id.start_btn)));
		click(info, R.id.back_img);
		assertTrue(info.isFinishing());
	}

	@Test
	public void a3_logInWithRightPasswordOnlyAndTheServersMessageOtherwise() {
		// A wrong password reaches the server, whose message becomes the toast; no screen starts
		// and the login stays open.
		Activity login = AppHost.toLogin();
		type(login, R.id.phone, OWNER);
		type(login, R.id.password, "wrong123");
		click(login, R.id.login_btn);
		waitToast("手机号或密码错误");
		assertNull(started());
		assertFalse(login.isFinishing());

		Activity main = AppHost.logIn(login, OWNER, PWD);
		assertEquals(MainActivity.class, main.getClass());
		assertTrue(login.isFinishing());
	}

	/** Asks for a check code and waits for the countdown; gives the code the server sent. */
	private String askCode(Activity screen, String phone) {
		type(screen, R.id.phone, phone);
		click(screen, R.id.yz_layout);
		AppHost.waitFor(() -> text(screen, R.id.code_text).endsWith("秒"), 15000);
		return server.checkCode(phone);
	}

	private static void typePasswords(Activity screen, String first, String second) {
		type(screen, R.id.password_first, first);
		type(screen, R.id.password_second, second);
	}

	@Test
	public void a4_registerWithTheServersCheckCode() throws Exception {
		click(AppHost.toLogin(), R.id.register_text);
		// nextKept keeps the controller, so the register screen can be destroyed at the end.
		ActivityController<Activity> screen = nextKept(5000);
		Activity register = screen.get();
		String phone = "13700137000", code = askCode(register, phone);
		assertNotNull(code);
		// A code other than the real one is typed first; choosing between two values keeps it
		// wrong even when the server sent 000000.
		type(register, R.id.yz_code, "000000".equals(code) ? "111111" : "000000");
		typePasswords(register, "reg12345", "reg12345");
		click(register, R.id.binding);
		waitToast("验证码错误或已过期");
		type(register, R.id.yz_code, code);
		// With the right code but unequal passwords, the mismatch toast is read at once, with no
		// wait for the server.
		typePasswords(register, "reg12345", "reg12346");
		click(register, R.id.binding);
		assertEquals(str(R.string.error_password_not_equal), toast());
		typePasswords(register, "reg12345", "reg12345");
		click(register, R.id.binding);
		// The third try succeeds: the new phone is stored and main opens with the bind-bar title,
		// since the new account has no bars.
		Activity main = AppHost.next(15000);
		assertEquals(str(R.string.registered_sueess), toast());
		assertEquals(phone, stored("binding_phone_num"));
		assertEquals(str(R.string.bindbar_title), text(main, R.id.topbar_title));
		assertTrue(register.isFinishing());
		// Ends the kept screen's lifecycle so it does not outlive the test.
		screen.pause().stop().destroy();
	}

	@Test
	public void a5_recoverPasswordWithCheckCodeThenLogInWithTheNewOne() throws Exception {
		click(AppHost.toLogin(), R.id.setpwd_text);
		ActivityController<Activity> screen = nextKept(5000);
		Activity recover = screen.get();
		type(recover, R.id.yz_code, askCode(recover, OWNER));
		typePasswords(recover, "reset123", "reset123");
		click(recover, R.id.binding);
		waitToast(str(R.string.findpassword_return_hint));
		// A delay follows the success toast before login opens; pass advances the main looper by
		// 2.5 s so that move runs.
		pass(2500);
		Activity login = AppHost.next(10000);
		assertEquals(LoginActivity.class, login.getClass());
		// The login screen comes prefilled with the phone whose password was reset.
		assertEquals(OWNER, text(login, R.id.phone));
		assertEquals(MainActivity.class, AppHost.logIn(login, OWNER, "reset123").getClass());
		screen.pause().stop().destroy();
	}

	@Test
	public void a6_storedUserWithoutFirstRunMarkSetsAPasswordThenLogsIn() throws Exception {
		AppHost.signIn(OWNER, PWD);
		// what a version without the "boss_db" first-run mark left: a stored login and no mark
		app().getSharedPreferences("boss_db", 0).edit().remove("app_first_run").commit();
		restartProcess();
		AppHost.launch();
		Activity set = AppHost.next(15000);
		// With no mark, a stored user is sent to set a password first, and the stored phone is
		// shown.
		assertEquals(PasswordSettingActivity.class, set.getClass());
		assertEquals(OWNER, text(set, R.id.phone_number));
		typePasswords(set, "first123", "first123");
		click(set, R.id.binding);
		// the message shows while the screen stays free; the login follows it
		waitToast(str(R.string.set_password_sueess));
		assertNull(started());
		// Two seconds on the main clock let the delayed move to login run.
		pass(2000);
		Activity login = AppHost.next(15000);
		assertEquals(LoginActivity.class, login.getClass());
		assertTrue(set.isFinishing());
		// Setting the password also clears the stored login, so the new password has to be typed.
		assertEquals("", stored("binding_phone_num"));
		assertEquals(MainActivity.class, AppHost.logIn(login, OWNER, "first123").getClass());
		// After login with the new password, a restart goes straight to main, so the setting step
		// does not come back.
		restartProcess();
		AppHost.launch();
		assertEquals(MainActivity.class, AppHost.next(15000).getClass());
	}

	@Test
	public void a7_changePasswordCheckedByTheServerWorksAtTheNextLogin() throws Exception {
		Activity change = menu(AppHost.signIn(OWNER, PWD), R.id.changepwd_layout);
		assertEquals(ChangePwdActivity.class, change.getClass());
		assertEquals(str(R.string.changepwd_phone, OWNER), text(change, R.id.phone_text));
		// The server checks the old password: a wrong one brings its message and the screen stays
		// open.
		type(change, R.id.old_pwd, "wrong123");
		type(change, R.id.new_pwd1, "new12345");
		type(change, R.id.new_pwd2, "new12345");
		click(change, R.id.sure_btn);
		waitToast("原密码错误");
		assertFalse(change.isFinishing());
		// Only the old password is retyped; the new ones keep their earlier text.
		type(change, R.id.old_pwd, PWD);
		click(change, R.id.sure_btn);
		waitToast(str(R.string.changepwd_change_success));
		assertTrue(change.isFinishing());
		restartProcess();
		AppHost.launch();
		assertEquals(MainActivity.class, AppHost.next(15000).getClass());
		// The stored password is now the MD5 of the new one, and the restart logged in with it.
		assertEquals(md5("new12345"), stored("binding_password"));
	}

	@Test
	public void a8_sideMenuItemsOpenWhatTheyName() {
		Activity main = AppHost.signIn(OWNER, PWD);
		// The opened menu shows the account phone; each menu call below reopens it from main
		// before tapping.
		click(main, R.id.back_img);
		assertTrue(visible(main.findViewById(R.id.myaccout_phone)));
		assertEquals(OWNER, text(main, R.id.myaccout_phone));
		assertEquals(BindBarListActivity.class, menu(main, R.id.mybars_layout).getClass());
		assertEquals(ChangePwdActivity.class, menu(main, R.id.changepwd_layout).getClass());
		assertEquals(AboutUsActivity.class, menu(main, R.id.aboutus_layout).getClass());
		// Logout comes last, since it ends main.
		assertEquals(LoginActivity.class, menu(main, R.id.logout).getClass());
	}

	@Test
	public void a9_logOutClearsTheStoredLoginAndStopsPush() {
		Activity main = AppHost.signIn(OWNER, PWD);
		// Earlier broadcasts are cleared, so the check below sees only those the logout sent.
		shadowOf(app()).clearBroadcastIntents();
		Activity login = menu(main, R.id.logout);
		assertEquals(LoginActivity.class, login.getClass());
		assertTrue(main.isFinishing());
		assertNull(app().getCurrentUser());
		assertEquals("", stored("binding_phone_num"));
		// login_status turns to 1 on logout; AccountRulesTest shows it is 0 after a login.
		assertEquals("1", stored("login_status"));
		assertEquals(OWNER, text(login, R.id.phone));
		// Push is stopped by a broadcast whose method extra is the push library's unbind method.
		assertTrue(shadowOf(app()).getBroadcastIntents().stream()
				.anyMatch(i -> PushMessageReceiver.METHOD_UNBIND.equals(i.getStringExtra(PushMessageReceiver.EXTRA_METHOD))));
	}

	@Test
	public void a9_answerWithCode3LogsOut() throws Exception {
		Activity main = AppHost.signIn(OWNER, PWD);
		AppHost.settle(1000);
		// the account is gone from the server: it answers 3 to the next request
		server.stop();
		server = serverWithout(OWNER);
		// A pull-to-refresh on the list is the request that gets that answer.
		pull(main.findViewById(R.id.my_listview));
		Activity login = AppHost.next(15000);
		assertEquals(LoginActivity.class, login.getClass());
		assertTrue(main.isFinishing());
		assertNull(app().getCurrentUser());
		assertEquals("", stored("binding_phone_num"));
	}

	@Test
	public void a9_signingInOnAnotherDeviceLogsThisOneOut() throws Exception {
		Activity main = AppHost.signIn(OWNER, PWD);
		AppHost.settle(1000);
		// the server answers 513 to this device from now on, and the other device keeps working
		otherDevice("auth/loginNew", OWNER, "another-device", "{\"uid\":\"" + OWNER + "\",\"password\":\"" + md5(PWD) + "\"}");
		pull(main.findViewById(R.id.my_listview));
		assertEquals(LoginActivity.class, AppHost.next(15000).getClass());
		assertTrue(main.isFinishing());
		assertNull(app().getCurrentUser());
		assertEquals("", stored("binding_phone_num"));
		// The other device's session must still work; otherDevice throws if its answer is not code
		// 0.
		otherDevice("service/v1030/getLimits", OWNER, "another-device", "{}");
	}

	@Test
	public void a10_aboutShowsTheManifestVersionAndChecksForUpdate() {
		Activity main = AppHost.signIn(OWNER, PWD);
		// An upgrade dialog comes on its own after sign-in; it is kept so the dialog from the
		// manual check can be told apart.
		AppHost.waitFor(() -> dialog() instanceof BossAppUpgradeDialog, 10000);
		Dialog onStart = dialog();
		Activity about = menu(main, R.id.aboutus_layout);
		// The about screen shows version 1.0.7 with the new-version mark, and the check below
		// opens a dialog naming 1.0.8.
		assertEquals(str(R.string.aboutus_vname, "1.0.7"), text(about, R.id.vcode));
		assertTrue(visible(about.findViewById(R.id.new_img)));
		click(about, R.id.check_update);
		AppHost.waitFor(() -> dialog() != onStart && dialog() instanceof BossAppUpgradeDialog, 10000);
		assertTrue(text(dialog(), R.id.vname).contains("1.0.8"));
	}

	@Test
	public void a11_backTwiceLeavesMainLoginAndPasswordSetting() {
		Activity main = AppHost.signIn(OWNER, PWD);
		// The first back only shows the exit hint; the second one finishes main.
		back(main);
		assertEquals(str(R.string.exit_hint), toast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());

		Activity login = AppHost.start(new Intent(app(), LoginActivity.class));
		Activity set = AppHost.start(new Intent(app(), PasswordSettingActivity.class).putExtra("phone_number", OWNER));
		for (Activity a : new Activity[] {login, set}) {
			// Toasts are reset for each screen so the hint read is that screen's own.
			ShadowToast.reset();
			back(a);
			assertEquals(str(R.string.exit_hint), toast());
			// On login and on password setting, the second back calls System.exit(0), which
			// exits() stops and reports instead of ending the test run.
			assertTrue(exits(() -> back(a)));
		}
	}
}
