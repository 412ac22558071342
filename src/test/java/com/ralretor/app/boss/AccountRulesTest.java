/*
 * Checks the rules under the account flows without going through whole screen paths: answer-code
 * handling in background tasks, parsing login JSON into a UserBo, the local phone and password
 * checks, the daily SMS limit and what a login stores. runTask feeds a ready ClientHttpResult to
 * BossLoadDataAsyncTask and waits for its listener, so each code's effects (logout, toast, dialog)
 * show on a real signed-in screen. The last test logs in directly through app().login and restarts
 * the process to show the stored values rebuild the same user.
 */
package com.ralretor.app.boss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.ralretor.app.boss.bo.AuthorityEnum;
import com.ralretor.app.boss.bo.UserBo;
import com.ralretor.app.boss.config.BossConfigurationFactory;
import com.ralretor.app.boss.config.BossConfigurationReader;
import com.ralretor.app.boss.ui.user.LoginActivity;
import com.ralretor.app.boss.ui.widget.ChangeBarPwdDialog;
import com.ralretor.app.boss.ui.widget.RegisterConfirmDialog;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.boss.util.CheckUtils;
import com.ralretor.app.db.RalretorSharedPreferences;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.http.ResultEnum;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;
import com.ralretor.app.utils.CheckCountSMS;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the account and bar jobs rest on: answer codes, user parsing, checks, the SMS limit, the stored login. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends AccountSteps {
	/**
	 * The user-level codes come unsorted. The bar permissions come in two forms: a JSON array for
	 * 60001, and an array written inside a string for LS8001.
	 */
	private static final String LOGIN_DATA = "{\"permission\":[\"10006\",\"10003\",\"10002\"],\"barlist\":["
			+ "{\"barid\":\"60001\",\"barname\":\"星空网咖\",\"type\":2,\"permission\":[\"10002\",\"10003\"]},"
			+ "{\"barid\":\"LS8001\",\"barname\":\"蓝海连锁\",\"type\":0,\"permission\":\"[\\\"10002\\\"]\"}]}";

	/** Runs a background task that gets this answer; gives the answer its listener saw. */
	private static Object runTask(Context ctx, ClientHttpResult answer, boolean showError) {
		// A one-element array lets the listener's inner class hand its result back; null means not
		// completed yet, so the wait ends once any result arrives.
		Object[] seen = {null};
		// The load step returns the given answer instead of making a request, so only the task's
		// answer handling runs; the last argument asks for error toasts.
		new BossLoadDataAsyncTask(ctx, new AsyncLoadDataListener() {
			public Object onGetAsyncLoadData(LoadDataAsyncTask task, LoadDataAsyncTask.LoadData data) {
				return answer;
			}

			public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData data, Object result) {
				seen[0] = result;
			}

			public void onGetAsyncLoadDataCanceled(LoadDataAsyncTask.LoadData data) {
			}
		}, new LoadDataAsyncTask.LoadData(0), false, showError).execute();
		AppHost.waitFor(() -> seen[0] != null, 10000);
		return seen[0];
	}

	private static ClientHttpResult answer(ResultEnum code, String msg) {
		ClientHttpResult r = new ClientHttpResult(code);
		r.setMessage(msg);
		return r;
	}

	@Test
	public void answerCodesLogOutOn3And513AndToastOtherFailuresOnlyWhenAsked() {
		// the server's 3 is the app's LOGIN_LOSE (numbered 4, which from the server is a plain failure)
		assertEquals(ResultEnum.LOGIN_LOSE, ResultEnum.result(3));
		assertEquals(ResultEnum.FAIL, ResultEnum.result(4));

		Activity main = AppHost.signIn(OWNER, PWD);
		ShadowToast.reset();
		ClientHttpResult sole = answer(ResultEnum.LOGIN_SOLE, "已在别处登录");
		// LOGIN_SOLE still reaches the listener, but first the user is logged out, login is
		// started and main finishes, with no toast even though toasts were asked for.
		assertSame(sole, runTask(main, sole, true));
		assertNull(app().getCurrentUser());
		assertEquals("", stored("binding_phone_num"));
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertNull(toast());

		// A plain failure toasts the server's message only when showError is true.
		runTask(main, answer(ResultEnum.FAIL, "门店不存在"), false);
		assertNull(toast());
		runTask(main, answer(ResultEnum.FAIL, "门店不存在"), true);
		assertEquals("门店不存在", toast());
		// NO_NETWORK shows the app's own text instead of the empty message.
		runTask(main, answer(ResultEnum.NO_NETWORK, ""), true);
		assertEquals(str(R.string.http_error_no_network), toast());
	}

	@Test
	public void answer515OpensTheBarPasswordDialogEvenWithoutErrorToasts() throws Exception {
		Activity main = AppHost.signIn(OWNER, PWD);
		ShadowToast.reset();
		ClientHttpResult changed = answer(ResultEnum.BAR_CHANGE_PWD, "门店密码已修改");
		changed.setData("{\"bars\":[{\"barid\":\"60001_xiaowang\",\"barname\":\"星空网咖\",\"isoperator\":1}]}");
		// showError is false, yet the dialog opens with the rebind_tips_operator text for the
		// barid in the data. No toast shows and the user stays logged in.
		runTask(main, changed, false);
		Dialog d = dialog();
		assertTrue(d instanceof ChangeBarPwdDialog && d.isShowing());
		assertEquals(str(R.string.rebind_tips_operator, "60001_xiaowang"), text(d, R.id.rebind_tips_text));
		assertNull(toast());
		assertNotNull(app().getCurrentUser());
		// it cannot be put aside: back leaves it open, an empty password sends nothing
		d.onBackPressed();
		assertTrue(d.isShowing());
		click(d, R.id.change_pwd_confirm_btn);
		assertEquals(str(R.string.bindbar_msg_employe_pwd_blank), toast());
	}

	@Test
	public void loginChecksPhoneAndPasswordLocallyWithOneMessageEach() {
		Activity login = AppHost.toLogin();
		String phoneNull = str(R.string.error_phone_null), phoneFormat = str(R.string.error_phone_format);
		String pwdNull = str(R.string.error_password_null), pwdFormat = str(R.string.error_password_format);
		// Each case holds a phone, a password and the one expected message. Blank and space-only
		// phones give the null text; ten digits, a leading 2 or a letter give the format text.
		// Passwords fail when empty, five characters long, or holding an underscore or non-ASCII
		// characters.
		String[][] cases = {{"", PWD, phoneNull}, {"   ", PWD, phoneNull}, {"1380013800", PWD, phoneFormat}, {"23800138000", PWD, phoneFormat},
				{"1380013800a", PWD, phoneFormat}, {OWNER, "", pwdNull}, {OWNER, "12345", pwdFormat}, {OWNER, "abc_123", pwdFormat},
				{OWNER, "密码123456", pwdFormat}};
		for (String[] c : cases) {
			ShadowToast.reset();
			type(login, R.id.phone, c[0]);
			type(login, R.id.password, c[1]);
			click(login, R.id.login_btn);
			// The case is the assertion's message, so a failure names it.
			assertEquals(c[0] + "/" + c[1], c[2], toast());
			// the phone goes to the requests' uid header only once the checks pass
			assertEquals("", BossConfigurationFactory.getSetting(app()).getPhone());
			// Exactly one toast per case: a failing check stops before any other shows.
			assertEquals(1, ShadowToast.shownToastCount());
		}
		// lengths the fields cut (11 and 18) and symbols
		for (String ok : new String[] {"123456", "abcdefghij12345678", "Ab!$#%1"})
			assertTrue(ok, CheckUtils.checkPassword(app(), ok));
		// Nineteen characters and a twelve-digit phone are refused by the checks themselves, not
		// only by the field lengths.
		assertFalse(CheckUtils.checkPassword(app(), "abcdefghij123456789"));
		assertFalse(CheckUtils.checkPhone(app(), "138001380000"));
	}

	@Test
	public void checkCodesAreLimitedToElevenADayPerKind() {
		Context ctx = app();
		// Eleven registration sends pass on one day and the twelfth is refused; the recovery
		// counter, kept under other keys, still passes.
		for (int i = 0; i < 11; i++)
			assertTrue(CheckCountSMS.checkSendCounts(ctx, "rcegistered_time", "rcegistered_count"));
		assertFalse(CheckCountSMS.checkSendCounts(ctx, "rcegistered_time", "rcegistered_count"));
		assertTrue(CheckCountSMS.checkSendCounts(ctx, "getpassword_time", "getpassword_count"));

		// the register screen then refuses to ask the server
		click(AppHost.toLogin(), R.id.register_text);
		Activity register = AppHost.next(5000);
		type(register, R.id.phone, "13700137000");
		click(register, R.id.yz_layout);
		// The refusal is local: the toast shows, and after half a second the server holds no code
		// for the phone.
		assertEquals(str(R.string.error_yz_count), toast());
		AppHost.settle(500);
		assertNull(server.checkCode("13700137000"));

		// the last request yesterday: a new day starts again at one
		long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
		// Only the time key moves back a day; the count of eleven stays, and the check resets it
		// to one because the day differs.
		RalretorSharedPreferences.setValue(ctx, "rcegistered_time", "rcegistered_time", yesterday);
		assertFalse(CheckCountSMS.isToday(yesterday));
		assertTrue(CheckCountSMS.checkSendCounts(ctx, "rcegistered_time", "rcegistered_count"));
		assertEquals(1, RalretorSharedPreferences.getValue(ctx, "rcegistered_count", "rcegistered_count", 0));
	}

	@Test
	public void loginDataIsReadStoredAndSeenByTheConfigReaderAndANewProcess() throws Exception {
		// USER_CREATOR builds the user straight from the login JSON.
		UserBo bo = (UserBo) UserBo.USER_CREATOR.createFromJSONObject(new JSONObject(LOGIN_DATA));
		// the staff-status permission is always added; the list comes sorted by code
		assertArrayEquals(new AuthorityEnum[] {AuthorityEnum.AUTHORITY_XJSR, AuthorityEnum.AUTHORITY_JBJL, AuthorityEnum.AUTHORITY_XXTZ,
				AuthorityEnum.AUTHORITY_YGZT}, bo.getAuthority());
		// The codes are joined by commas in sorted order; 10010 is the added staff-status code,
		// AUTHORITY_YGZT.
		assertEquals("10002,10003,10006,10010", bo.getAuthorityStr());
		assertTrue(bo.isReceiveMessage());
		// a bar's permissions come as an array, or as an array in a string
		assertEquals(Arrays.asList("10002", "10003"), bo.getBarBoList().get(0).permission);
		assertEquals(Arrays.asList("10002"), bo.getBarBoList().get(1).permission);
		// from and to are inverses for every enum value; the unknown code 10001 and null both give
		// null.
		for (AuthorityEnum a : AuthorityEnum.values())
			assertSame(a, AuthorityEnum.from(a.to()));
		assertNull(AuthorityEnum.from("10001"));
		assertNull(AuthorityEnum.from(null));

		bo.setPhone(OWNER);
		bo.setPassword(md5(PWD));
		// login stores the user, which the config reader then reports, and sets login_status to 0.
		app().login(bo);
		BossConfigurationReader reader = BossConfigurationFactory.getSetting(app());
		assertEquals(OWNER, reader.getPhone());
		assertEquals(md5(PWD), reader.getPassword());
		assertEquals(bo.getAuthorityStr(), reader.getAuthorityStr());
		assertEquals(bo.getBarListData(), reader.getBarListData());
		assertEquals("0", stored("login_status"));
		// a phone typed on a login screen is only sent; a refresh goes back to the stored one
		reader.setPhone(NO_BARS);
		reader.refresh(app());
		assertEquals(OWNER, reader.getPhone());

		// After the restart, the current user is rebuilt from storage with the same hash,
		// permissions and bars, including the list that came as a string.
		restartProcess();
		UserBo user = (UserBo) app().getCurrentUser();
		assertEquals(md5(PWD), user.getPassword());
		assertEquals(bo.getAuthorityStr(), user.getAuthorityStr());
		assertEquals(bo.getBarBoList(), user.getBarBoList());
		assertEquals(Arrays.asList("10002"), user.getBarBoList().get(1).permission);

		// logout(0) empties phone, password and bar data, checked together by joining them, and
		// sets login_status to 1.
		app().logout(0);
		reader = BossConfigurationFactory.getSetting(app());
		assertEquals("", reader.getPhone() + reader.getPassword() + reader.getBarListData());
		assertEquals("1", stored("login_status"));
	}

	@Test
	public void registeringARegisteredPhoneOffersTheLogin() {
		click(AppHost.toLogin(), R.id.register_text);
		Activity register = AppHost.next(5000);
		// OWNER already has an account, so asking for a code offers the login instead of a
		// countdown.
		type(register, R.id.phone, OWNER);
		click(register, R.id.yz_layout);
		AppHost.waitFor(() -> dialog() instanceof RegisterConfirmDialog, 10000);
		assertEquals(str(R.string.login_yz), text(register, R.id.code_text));
		// Confirming opens login and finishes the register screen.
		click(dialog(), R.id.sure_btn);
		assertEquals(LoginActivity.class, AppHost.next(5000).getClass());
		assertTrue(register.isFinishing());
	}
}
