/*
 * Tests the helpers behind the home and report screens: money formatting, chart axis rounding, the
 * bar and chain request parameters and titles, and parsing of home and shift JSON. Results are
 * often joined into one string so that a single assertion checks several fields at once. One test
 * changes the default locale and restores it in a finally block. Another sleeps for over 15 s of
 * real time. The last one stops the inherited server and then checks what the screens show with
 * the server gone.
 */
package com.ralretor.app.boss;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.boss.adapter.OnRateListAdapter;
import com.ralretor.app.boss.bo.BarBo;
import com.ralretor.app.boss.bo.BarCashBo;
import com.ralretor.app.boss.bo.BarOnRateBo;
import com.ralretor.app.boss.bo.IndexDataBo;
import com.ralretor.app.boss.bo.MoneyDetailBo;
import com.ralretor.app.boss.bo.ShiftBo;
import com.ralretor.app.boss.bo.ShiftStatisticsBo;
import com.ralretor.app.boss.ui.view.BaseExpandItemLayout;
import com.ralretor.app.boss.util.BossSetSearchTime;
import com.ralretor.app.boss.util.CheckRefreshFast;
import com.ralretor.app.boss.util.ConvertUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The rules the home and report screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest extends AppTestCase {

	/**
	 * Sets only the four fields these tests vary. In this file, type 0 is used for the chain, 2
	 * for a bar, and 3 for a staff login that carries an operator id.
	 */
	private static BarCashBo cash(String id, String name, int type, String operator) {
		BarCashBo b = new BarCashBo();
		b.barid = id;
		b.barname = name;
		b.type = type;
		b.operator = operator;
		return b;
	}

	@Test
	public void moneyHasTwoDecimalsWithTheIntegerPartEnlarged() {
		assertEquals("0.50", ConvertUtils.getMoneyStr(0.5f));
		// getMoneyStr keeps two decimal places, so 52.256 is shown as 52.26. A negative value
		// keeps its sign and is padded, so -5 becomes -5.00.
		assertEquals("52.26", ConvertUtils.getMoneyStr(52.256f));
		assertEquals("-5.00", ConvertUtils.getMoneyStr(-5f));
		// The second argument is the size factor. The span covers [0,3), which is the integer part
		// "123", and enlarges it by 2.
		SpannableString s = ConvertUtils.getMoneySpannableStr(123.45f, 2f);
		RelativeSizeSpan span = s.getSpans(0, s.length(), RelativeSizeSpan.class)[0];
		assertEquals("123.45 0-3 x2.0", s + " " + s.getSpanStart(span) + "-" + s.getSpanEnd(span) + " x" + span.getSizeChange());
		// on a device whose language writes a decimal comma, the part before the comma
		Locale locale = Locale.getDefault();
		// A German default locale writes a decimal comma. This checks that the span still stops at
		// the separator: "1234,50" gets a span over 0-4.
		Locale.setDefault(Locale.GERMANY);
		try {
			s = ConvertUtils.getMoneySpannableStr(1234.5f);
			// Index 7 is the full length of "1234,50", so getSpans covers the whole string.
			assertEquals("1234,50 0-4", s + " " + s.getSpanStart(s.getSpans(0, 7, RelativeSizeSpan.class)[0]) + "-" + s.getSpanEnd(s.getSpans(0, 7, RelativeSizeSpan.class)[0]));
		} finally {
			// Restoring the locale in finally keeps a failed assertion from leaking the German
			// locale into later tests.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void chartAxisRoundsOutwardToFivesOfTheSecondDigit() {
		// Each pair is {input, expected}. The step is five units of the second-highest digit: 5
		// for two digits, 500 for four. So 23 becomes 25 and 6197 becomes 6500. A value already on
		// a step moves up one step (25 to 30, 1500 to 2000). Single digits and 0 go to 10. A
		// negative rounds toward zero (-23 to -20).
		long[][] max = {{0, 10}, {9, 10}, {20, 25}, {23, 25}, {25, 30}, {95, 100}, {1234, 1500}, {1500, 2000}, {6197, 6500}, {-23, -20}};
		for (long[] m : max)
			assertEquals("max of " + m[0], m[1], ConvertUtils.computeMaxValue(m[0]));
		// This is the downward mirror of the max rule. A value on a step drops one step (25 to
		// 20), 7 drops to 0, and -23 drops to -25.
		long[][] min = {{7, 0}, {23, 20}, {25, 20}, {27, 25}, {1600, 1500}, {4682, 4500}, {-23, -25}};
		for (long[] m : min)
			assertEquals("min of " + m[0], m[1], ConvertUtils.computeMinValue(m[0]));
		// A null list gives 10, the same result as a maximum of 0.
		assertEquals(10, ConvertUtils.computeMaxValue((List<MoneyDetailBo>) null));
		// For a float array, the largest element (23.9) is rounded, which gives 25.
		assertEquals(25, ConvertUtils.computeMaxValue(new float[] {-5f, 23.9f}));
	}

	@Test
	public void reportRequestAndTitleFollowBarChainOrChainMember() {
		BarCashBo chain = cash("LS8001", "蓝海连锁", 0, ""), member = cash("60011", "蓝海一店", 2, "");
		BarCashBo bar = cash("60001", "星空网咖", 2, ""), staff = cash("60001", "星空网咖", 3, "60001_xiaowang");
		// [barid, lssnbid]
		assertArrayEquals(new String[] {"60011", "LS8001"}, ConvertUtils.getBarParam(member, chain));
		// With no member, the barid slot is null and the chain's id fills the second slot.
		assertArrayEquals(new String[] {null, "LS8001"}, ConvertUtils.getBarParam(null, chain));
		assertArrayEquals(new String[] {"60001", null}, ConvertUtils.getBarParam(null, bar));
		// For a staff login, the operator id is sent in place of the barid.
		assertArrayEquals(new String[] {"60001_xiaowang", null}, ConvertUtils.getBarParam(null, staff));
		// With nothing selected, both slots are empty strings, not nulls.
		assertArrayEquals(new String[] {"", ""}, ConvertUtils.getBarParam(null, null));
		assertEquals("蓝海一店", ConvertUtils.getBarTitle(chain, member));
		// A chain with no member is titled by its id, not its name.
		assertEquals("LS8001", ConvertUtils.getBarTitle(chain, null));
		assertEquals("星空网咖", ConvertUtils.getBarTitle(bar, null));
		assertEquals("", ConvertUtils.getBarTitle(null, null));
	}

	@Test
	public void homeDataParsing() throws Exception {
		// incomes holds two entries, and tdTotal holds the three parts of today's total.
		IndexDataBo bo = (IndexDataBo) IndexDataBo.INDEXBO_CREATOR.createFromJSONObject(new JSONObject("{shift:855.5,hasShift:1,"
				+ "consume:1718.5,onlines:104,sales:889,incomes:[{money:4682.5,time:0},{money:3286.5,time:86400000}],"
				+ "tdTotal:{barIncome:100.5,noCash:20,pay:30.25}}"));
		// getAllCache gives the money of the last incomes entry (3286.5), not the sum of both
		// entries (7969). Counts come back as floats (104.0) while hasShift stays an int. The
		// tdTotal parts add up to 100.5 + 20 + 30.25 = 150.75.
		assertEquals("2 3286.5 855.5 1 1718.5 104.0 889.0 150.75", bo.getIncomes().size() + " " + bo.getAllCache() + " " + bo.getShifts() + " "
				+ bo.getHasShift() + " " + bo.getConsumes() + " " + bo.getOnlines() + " " + bo.getSales() + " "
				+ (bo.getBarIncome() + bo.getNoCash() + bo.getPay()));
		// no figures yet: zeros, no chart data, no shift
		IndexDataBo none = (IndexDataBo) IndexDataBo.INDEXBO_CREATOR.createFromJSONObject(new JSONObject("{hasShift:0}"));
		// A missing incomes array gives null, not an empty list.
		assertNull(none.getIncomes());
		assertEquals(0f, none.getBarIncome() + none.getNoCash() + none.getPay(), 0);
		assertEquals(0, none.getHasShift());
		// A null JSON object gives a null entity rather than an exception.
		assertNull(IndexDataBo.INDEXBO_CREATOR.createFromJSONObject(null));
	}

	@Test
	public void shiftStatisticsParsing() throws Exception {
		long t = 1718600000000L;
		List<? extends Entity> list = ShiftStatisticsBo.DETAILLIST_CREATOR.createFromJSONObject(new JSONObject("{details:[{time:" + t
				+ ",gave:855.5,should:833,have:832.5,sShift:'张三',sMemo:'',backcount:1,backfee:3.5,cDispo:165},{sShift:'  '}]}"));
		assertEquals(2, list.size());
		ShiftStatisticsBo a = (ShiftStatisticsBo) list.get(0), b = (ShiftStatisticsBo) list.get(1);
		// The time is formatted as MM-dd HH:mm in the default time zone, so the expected text is
		// built with the same formatter instead of being written as a literal.
		assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date(t)), a.getTime());
		assertEquals("855.5 833.0 832.5 165.0 1 3.5 张三", a.getGave() + " " + a.getShould() + " " + a.getHave() + " " + a.getCDispo() + " "
				+ a.getBackcount() + " " + a.getBackfee() + " " + a.getSShift());
		// blank name or memo shows a placeholder; missing amounts are 0
		assertEquals("-- --", a.getSMemo());
		// A name made only of spaces counts as blank.
		assertEquals("-- --", b.getSShift());
		assertEquals(0, b.getGave(), 0);
		// An empty details array yields null, the same as a null JSON object.
		assertNull(ShiftStatisticsBo.DETAILLIST_CREATOR.createFromJSONObject(new JSONObject("{details:[]}")));
		assertNull(ShiftStatisticsBo.DETAILLIST_CREATOR.createFromJSONObject(null));
	}

	@Test
	public void shiftReminderFindsTheBarAndTheChainAboveIt() {
		BarBo chain = new BarBo("LS8001", "蓝海连锁"), bar = new BarBo("60001", "星空网咖"), staff = new BarBo("60002", "月光网吧");
		chain.operator = "";
		// The chain's member bars are kept in its manager list.
		chain.manager.add(new BarBo("60011", "蓝海一店"));
		bar.operator = "";
		bar.type = 2;
		staff.operator = "60002_xiaozhao";
		staff.type = 3;
		List<BarBo> bars = Arrays.asList(chain, bar, staff);
		// [chain above the bar, the bar itself]
		assertEquals("[LS8001 , 蓝海连锁 ,  , 0, null]", Arrays.toString(ShiftBo.getParentAndChildShiftBo(bars, "60011")));
		// For a member id, the chain is returned as parent and the child slot is null. A plain bar
		// comes back as the child with a null parent.
		assertEquals("[null, 60001 , 星空网咖 ,  , 2]", Arrays.toString(ShiftBo.getParentAndChildShiftBo(bars, "60001")));
		// A staff account is matched by its operator id, not by its barid.
		assertEquals("[null, 60002 , 月光网吧 , 60002_xiaozhao , 3]", Arrays.toString(ShiftBo.getParentAndChildShiftBo(bars, "60002_xiaozhao")));
		// An unknown id, an empty id and a null list all give two nulls.
		for (ShiftBo[] none : new ShiftBo[][] {ShiftBo.getParentAndChildShiftBo(bars, "60099"),
				ShiftBo.getParentAndChildShiftBo(bars, ""), ShiftBo.getParentAndChildShiftBo(null, "60001")})
			assertArrayEquals(new ShiftBo[2], none);
	}

	@Test
	public void searchTimeFallsBackToTheDefaultPeriod() {
		TextView view = new TextView(RuntimeEnvironment.getApplication());
		// Each case is {first period, second period, expected}. A null or blank first period falls
		// back to the second. If both are null, the text shows 00:00-00:00.
		String[][] cases = {{null, null, "00:00-00:00"}, {"  ", "08:00-12:00", "08:00-12:00"}, {"09:00-10:00", " ", "09:00-10:00"}};
		for (String[] c : cases) {
			BossSetSearchTime.setSearchTime(view.getContext(), view, R.string.staff_summary_tip, c[0], c[1]);
			assertEquals("统计时段：" + c[2], view.getText().toString());
		}
	}

	@Test
	public void sixthRefreshWithinFifteenSecondsIsRefusedAndLocksOut() throws Exception {
		CheckRefreshFast fast = new CheckRefreshFast(RuntimeEnvironment.getApplication());
		boolean[] ended = {false};
		fast.setCheckRefreshListener(() -> ended[0] = true);
		// false means the refresh is allowed. Five quick refreshes pass.
		for (int i = 0; i < 5; i++)
			assertFalse("refresh " + (i + 1), fast.refreshFast());
		assertTrue(fast.refreshFast());
		assertEquals("刷新太频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
		// locked out for 10 s: the next one is refused too, and the pull animation is ended for it
		assertTrue(fast.refreshFast());
		assertFalse(ended[0]);
		// The end-of-refresh callback is not called during refreshFast. It runs once 200 ms of
		// main-looper time have passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(ended[0]);
		// six refreshes over more than 15 s are not fast, and the last starts a new window whose sixth is
		CheckRefreshFast slow = new CheckRefreshFast(RuntimeEnvironment.getApplication());
		assertFalse(slow.refreshFast());
		// The real sleep puts more than 15 s between the first refresh and the later ones.
		Thread.sleep(15100);
		for (int i = 0; i < 9; i++)
			assertFalse("refresh " + (i + 2), slow.refreshFast());
		// Refresh 6 ends a window that began at refresh 1 over 15 s earlier, so it passes and
		// opens a new window. Refreshes 7 to 10 are that window's second to fifth. This eleventh
		// call is its sixth within 15 s, so it is refused.
		assertTrue(slow.refreshFast());
	}

	@Test
	public void aReusedGroupRowShowsTheDateAreaAgainAfterAChain() {
		BarOnRateBo chain = new BarOnRateBo(), bar = new BarOnRateBo();
		chain.barid = "LS8001";
		chain.type = 0;
		bar.barname = "星空网咖";
		bar.type = 2;
		OnRateListAdapter adapter = new OnRateListAdapter(RuntimeEnvironment.getApplication(), null);
		adapter.setList(Arrays.asList(chain, bar));
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		// A chain row hides the date area.
		BaseExpandItemLayout row = (BaseExpandItemLayout) adapter.getGroupView(0, false, null, parent);
		assertEquals(View.GONE, row.getDateLayout().getVisibility());
		assertSame(row, adapter.getGroupView(1, false, row, parent));
		// The row for bar 1 is the same view that was hidden for the chain. It shows the date area
		// again only because the adapter sets visibility both ways on every bind.
		assertEquals(View.VISIBLE, row.getDateLayout().getVisibility());
	}

	@Test
	public void reportScreensShowEmptyAndFailedLoads() {
		Activity main = AppHost.signIn("13800138000", "boss123");
		// what the home opens when no bar grants the trend: no rows
		ActivityBuilder.toMoneyDetailView(main, null, null);
		// next takes the screen that the call above opened, waiting up to 5000 ms.
		Activity money = AppHost.next(5000);
		ReportHelper.shows(money, "暂无数据");
		// a chain whose shifts the owner may not see: the stand-in refuses, the screen says there are none
		ShiftBo chain = new ShiftBo();
		chain.barid = "LS8001";
		chain.type = 0;
		ActivityBuilder.toShiftDetailView(main, chain, null, false);
		ReportHelper.shows(AppHost.next(5000), "暂无交班信息");
		// the server is gone: a pull, and screens opened now, say the connection failed
		server.stop();
		server = null;
		// A pull on a screen that is already open asks again, and now fails.
		ReportHelper.pull(money.findViewById(R.id.my_listview));
		ReportHelper.shows(money, "网络连接失败，请检查网络");
		ActivityBuilder.toIncomeDetailsView(main, cash("60001", "星空网咖", 2, ""), null);
		Activity income = AppHost.next(5000);
		ReportHelper.shows(income, "网络连接失败，请检查网络");
		// When the load fails, the daily pager stays hidden and only the message is shown.
		assertEquals(View.GONE, income.findViewById(R.id.detail_view).getVisibility());
	}
}
