/*
 * Covers the report jobs end to end for one signed-in owner who has two bars and a chain with one
 * member. Each test opens a home section, checks the list rows in order, taps a bar and checks its
 * detail screen. Expected figures come from ReportHelper's seed lookups (today, sum, fmt, bar), so
 * they follow the seed instead of hard-coded totals. The home screen is signed into afresh before
 * each test. The tests that stop the inherited server either start it again or leave the field
 * null.
 */
package com.ralretor.app.boss.ui.info;

import static com.ralretor.app.boss.ReportHelper.*;
import static com.ralretor.app.boss.bo.AuthorityEnum.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.AppHost;
import com.ralretor.app.boss.AppTestCase;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.ReportHelper;
import com.ralretor.app.boss.bo.BarBo;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** C3-C10: owner 13800138000 (bars 60001, 60002, chain LS8001 of 60011): home section, list, a bar's report. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest extends AppTestCase {
	/**
	 * The owner's home screen, set by signIn before each test.
	 */
	private Activity main;

	@Before
	public void signIn() {
		main = AppHost.signIn("13800138000", "boss123");
	}

	/** Opens a home section (a view to tap), waits for its list and checks its rows: {row text, text in that row}. */
	private Activity open(View section, Class<?> screen, String[][] rows) {
		section.performClick();
		Activity list = AppHost.next(5000);
		assertEquals(screen, list.getClass());
		// Rows load after the screen opens, so the test waits until their count matches before
		// reading them.
		AppHost.waitFor(() -> rows(list).size() == rows.length, 10000);
		List<String> shown = rows(list);
		// Rows are matched by position, so the list order is part of what is checked. Each listed
		// text must appear somewhere in its row.
		for (int i = 0; i < rows.length; i++)
			for (String t : rows[i])
				assertTrue(shown.get(i) + " lacks " + t, shown.get(i).contains(t));
		return list;
	}

	private static ViewPager pager(Activity screen, int id, int pages) {
		ViewPager vp = (ViewPager) screen.findViewById(id);
		// The callers pass 8 pages: today plus the seven days before it.
		AppHost.waitFor(() -> vp.getAdapter().getCount() == pages, 10000);
		return vp;
	}

	@Test
	public void cashIncomeListThenDailyPagesOfOneBar() {
		// The chain row shows the figure of its only member, 60011, which is why that member's
		// total appears twice.
		Activity list = open(main.findViewById(R.id.layout_srzou), IncomeListActivity.class, new String[][] {
				{"星空网咖", "现金收入：" + today("60001", "income", INCOME) + "元"},
				{"月光网吧", "现金收入：" + today("60002", "income", INCOME) + "元"},
				{"连锁：LS8001", "现金收入：" + today("60011", "income", INCOME) + "元"},
				{"蓝海一店", today("60011", "income", INCOME)}});
		Activity detail = tapRow(list, "月光网吧");
		assertEquals(IncomeDetailsActivity.class, detail.getClass());
		// one page a day, opened on today's (the last)
		ViewPager vp = pager(detail, R.id.detail_view, 8);
		// Page 7 is the last of the 8 pages, which is today's.
		assertEquals(7, vp.getCurrentItem());
		// A page is found by the date label it shows.
		View todays = page(detail, R.id.detail_view, date(0, "MM月dd日"));
		assertEquals(today("60002", "income", INCOME), text(todays, R.id.income_all_text));
		// This figure is the sum of the seed's wf and xjmsp fields for today.
		assertEquals(today("60002", "income", "wf", "xjmsp"), text(todays, R.id.btst_text));
		todays.findViewById(R.id.left_arrow).performClick();
		assertEquals(6, vp.getCurrentItem());
		View yesterday = page(detail, R.id.detail_view, date(1, "MM月dd日"));
		assertEquals(fmt(sum("60002", "income", 1, INCOME)), text(yesterday, R.id.income_all_text));
		// A past day is counted up to the end of that day.
		assertEquals("统计截止：24:00:00", text(yesterday, R.id.total_time_time));
	}

	@Test
	public void incomeTrendListThenDailyTotalsOfOneBar() {
		String[] bars = {"60001", "60002", "60011"};
		String[] week = new String[3];
		// Each bar's total covers days 0 to 7, eight days in all. 60011's total serves both the
		// chain row and the member row.
		for (int b = 0; b < 3; b++) {
			BigDecimal t = BigDecimal.ZERO;
			for (int d = 0; d < 8; d++)
				t = t.add(sum(bars[b], "income", d, INCOME));
			week[b] = "现金收入：" + fmt(t) + "元";
		}
		Activity list = open(main.findViewById(R.id.graph_layout), IncomeTrendListActivity.class, new String[][] {
				{"星空网咖", week[0]}, {"月光网吧", week[1]}, {"连锁：LS8001", week[2]}, {"蓝海一店", week[2]}});
		Activity detail = tapRow(list, "月光网吧");
		assertEquals(MoneyDetailActivity.class, detail.getClass());
		AppHost.waitFor(() -> rows(detail).size() == 8, 10000);
		for (int d = 0; d < 8; d++)
			assertEquals(date(d, "yyyy-MM-dd") + " | " + fmt(sum("60002", "income", d, INCOME)) + " | ", rows(detail).get(d));
	}

	@Test
	public void shiftListThenStatisticsWithChosenRowCount() {
		// Index 0 of the seed list is the newest shift, which the detail shows first.
		List<JSONObject> shifts = bar("60001").getJSONArray("shifts").toJavaList(JSONObject.class);
		Activity list = open(tile(main, AUTHORITY_JBJL), ShiftListActivity.class, new String[][] {
				{"星空网咖", "交班金额：855.50元"}, {"月光网吧", "未交班"}});
		Activity detail = tapRow(list, "星空网咖");
		LinearLayout content = (LinearLayout) detail.findViewById(R.id.content_ll);
		Spinner spinner = (Spinner) detail.findViewById(R.id.shift_spinner);
		// four latest shifts at first
		AppHost.waitFor(() -> content.getChildCount() == 4, 10000);
		assertEquals("最近4班", spinner.getSelectedItem());
		// 855.50 is the newest shift's amount, which the home tile also shows.
		assertEquals("实交：855.50元", text(content.getChildAt(0), R.id.numvalue));
		assertEquals(shifts.get(3).getString("sShift"), text(content.getChildAt(3), R.id.jbr));
		BigDecimal four = BigDecimal.ZERO;
		for (int i = 0; i < 4; i++)
			four = four.add(shifts.get(i).getBigDecimal("gave"));
		// The total counts only the four shifts shown.
		assertEquals(fmt(four), text(detail, R.id.total_money_tv));
		// two, and the bar keeps that choice
		spinner.setSelection(0);
		becomes("2", content::getChildCount);
		assertEquals(fmt(shifts.get(0).getBigDecimal("gave"), shifts.get(1).getBigDecimal("gave")), text(detail, R.id.total_money_tv));
		detail.finish();
		Activity again = tapRow(list, "星空网咖");
		LinearLayout rows = (LinearLayout) again.findViewById(R.id.content_ll);
		// A fresh screen for the same bar opens with two rows, so the choice outlives the
		// activity.
		becomes("2", rows::getChildCount);
		// a pull while the server is away says so, and the next pull brings the rows back
		server.stop();
		pull(again.findViewById(R.id.shift_detail_sv));
		shows(again, "网络连接失败，请检查网络");
		// The field is reassigned to the new server so that the next pull, and anything that uses
		// the field afterwards, reaches it.
		server = AppHost.startServer();
		pull(again.findViewById(R.id.shift_detail_sv));
		becomes("2", rows::getChildCount);
	}

	@Test
	public void seatsOnlineListThenAreasOfOneBar() {
		Activity list = open(main.findViewById(R.id.layout_online), ComputerInfoActivity.class, new String[][] {
				{"星空网咖", "在线63台/共140台"}, {"月光网吧", "在线41台/共90台"}});
		Activity detail = tapRow(list, "月光网吧");
		assertEquals(RateDetailActivity.class, detail.getClass());
		// seed areas of 60002: 大厅 60 seats, 15 vip + 12 temporary; 电竞区 30 seats, 10 + 4
		becomes("41/90", () -> text(detail, R.id.txt_szl));
		// In the seed, 大厅 has 15 + 12 = 27 seats online and 电竞区 has 10 + 4 = 14. That gives 41
		// online, split as 15 + 10 = 25 vip and 12 + 4 = 16 temporary.
		assertEquals("41 25 16", text(detail, R.id.txt_allonline) + " " + text(detail, R.id.txt_vip) + " " + text(detail, R.id.txt_temp));
		assertEquals("[大厅 | 27/60 | , 电竞区 | 14/30 | ]", rows(detail).toString());
	}

	@Test
	public void salesListThenDailySalesOfOneBar() {
		Activity list = open(tile(main, AUTHORITY_SPXSE), BarSaleListActivity.class, new String[][] {
				{"星空网咖", "销售额：" + today("60001", "sales", "cash", "noncash") + "元"},
				{"月光网吧", "销售额：" + today("60002", "sales", "cash", "noncash") + "元"},
				{"连锁：LS8001", today("60011", "sales", "cash", "noncash")}, {"蓝海一店"}});
		Activity detail = tapRow(list, "月光网吧");
		assertEquals(BarSaleDetailsActivity.class, detail.getClass());
		// Eight rows in total: one summary row for today followed by seven daily rows.
		AppHost.waitFor(() -> rows(detail).size() == 8, 10000);
		List<String> rows = rows(detail);
		// today's summary, then the seven days before
		assertEquals("总额 | " + today("60002", "sales", "cash", "noncash") + " | 现金 | " + today("60002", "sales", "cash")
				+ " | 非现金 | " + today("60002", "sales", "noncash") + " | ", rows.get(0));
		for (int d = 1; d < 8; d++)
			assertEquals(date(d, "MM-dd") + " | " + fmt(sum("60002", "sales", d, "cash", "noncash")) + " | ", rows.get(d));
	}

	@Test
	public void consumptionListThenDailyPagesOfOneBar() {
		Activity list = open(tile(main, AUTHORITY_WMXF), ConsumptionListActivity.class, new String[][] {
				{"星空网咖", "消费：" + today("60001", "consume", PAY) + "元"},
				{"月光网吧", "消费：" + today("60002", "consume", PAY) + "元"},
				{"连锁：LS8001", today("60011", "consume", PAY)}, {"蓝海一店"}});
		Activity detail = tapRow(list, "月光网吧");
		assertEquals(ConsumeDetailActivity.class, detail.getClass());
		ViewPager vp = pager(detail, R.id.detail_vp, 8);
		assertEquals(7, vp.getCurrentItem());
		View todays = page(detail, R.id.detail_vp, date(0, "MM月dd日"));
		// The consumption total uses the seed's PAY fields, while the next two views each show one
		// field.
		assertEquals(today("60002", "consume", PAY), text(todays, R.id.zxfje_tv));
		assertEquals(today("60002", "consume", "hysj"), text(todays, R.id.hysj_tv));
		assertEquals(today("60002", "consume", "dkxf"), text(todays, R.id.dkxf_tv));
		todays.findViewById(R.id.left_arrow).performClick();
		assertEquals(6, vp.getCurrentItem());
		assertEquals(fmt(sum("60002", "consume", 1, PAY)), text(page(detail, R.id.detail_vp, date(1, "MM月dd日")), R.id.zxfje_tv));
	}

	@Test
	public void securityListThenCodeAndProtectSwitch() {
		// The chain row here carries a different label prefix than on the other lists.
		Activity list = open(tile(main, AUTHORITY_SJMB), SecurityListActivity.class, new String[][] {
				{"星空网咖"}, {"月光网吧"}, {"连锁账号：LS8001"}, {"蓝海一店"}});
		Activity code = tapRow(list, "月光网吧");
		assertEquals(SecurityActivity.class, code.getClass());
		// a fresh six-digit code; 60002's protection is off in the seed
		becomes("0", () -> code.findViewById(R.id.valid_time).getVisibility());
		assertTrue(digits(code), digits(code).matches("\\d{6}"));
		assertEquals("开启密保", text(code, R.id.open_btn));
		code.findViewById(R.id.open_btn).performClick();
		becomes("关闭密保", () -> text(code, R.id.open_btn));
		code.findViewById(R.id.back_img).performClick();
		// Robolectric does not pass a finished screen's result back on its own, so the code
		// screen's result is handed to the list here.
		shadowOf(list).receiveResult(code.getIntent(), shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
		ExpandableListView lv = (ExpandableListView) ReportHelper.list(list);
		// Group 1 is the second bar row, 60002.
		Object row = lv.getExpandableListAdapter().getGroup(1);
		assertEquals(1, ((BarBo) row).state);
		// the stand-in keeps it: the list pulled again has the bar on too
		ReportHelper.pull(list.findViewById(R.id.my_listview));
		// A pull replaces the group objects, so the test waits until the old object is gone before
		// reading the new one.
		AppHost.waitFor(() -> lv.getExpandableListAdapter().getGroup(1) != row, 10000);
		assertEquals("60002", ((BarBo) lv.getExpandableListAdapter().getGroup(1)).barId);
		assertEquals(1, ((BarBo) lv.getExpandableListAdapter().getGroup(1)).state);
		// another bar's screen, its code not loaded, shows none of 60002's
		String shown = digits(code);
		// With the server stopped, the other bar's code cannot load.
		server.stop();
		server = null;
		Activity other = tapRow(list, "星空网咖");
		AppHost.settle(500);
		assertEquals("000000", digits(other));
		// The screen still showing 000000 proves that no digits were carried over from 60002's
		// screen.
		assertNotEquals(shown, digits(other));
	}

	/**
	 * Joins the six single-digit views into one string.
	 */
	private static String digits(Activity code) {
		StringBuilder digits = new StringBuilder();
		for (int id : new int[] {R.id.num01, R.id.num02, R.id.num03, R.id.num04, R.id.num05, R.id.num06})
			digits.append(text(code, id));
		return digits.toString();
	}

	@Test
	public void staffListSummaryAndDetailOpen() {
		// the home grid leaves staff status out; the screens start as ActivityBuilder starts them
		int[] onDuty = new int[2];
		// Counts each bar's on-duty employees in the seed, for 60001 and 60002.
		for (int b = 0; b < 2; b++)
			for (JSONObject e : bar("6000" + (b + 1)).getJSONArray("employees").toJavaList(JSONObject.class))
				onDuty[b] += e.getBooleanValue("onDuty") ? 1 : 0;
		ActivityBuilder.toEmployeeStausList(main);
		Activity list = AppHost.next(5000);
		assertEquals(EmployeeStausListActivity.class, list.getClass());
		AppHost.waitFor(() -> rows(list).size() == 2, 10000);
		assertTrue(rows(list).get(0).contains("在线员工：" + onDuty[0] + "人 | 星空网咖"));
		assertTrue(rows(list).get(1).contains("在线员工：" + onDuty[1] + "人 | 月光网吧"));
		Activity summary = tapRow(list, "星空网咖");
		assertEquals(StaffStatusSummaryActivity.class, summary.getClass());
		shows(summary, "统计时段：00:00-00:00", "张三 | 正在上机 | 3小时28分钟", "李四 | 正在上机 | 5小时", "王五 | 已上机 | 3小时",
				"赵钱孙 | 已上机 | 28分钟");
		summary.findViewById(R.id.staff_more_layout).performClick();
		Activity detail = AppHost.next(5000);
		assertEquals(StaffStatusDetailActivity.class, detail.getClass());
		shows(detail, "统计时段：00:00-00:00", "全部员工");
		// The detail shows one child: the all-employees block.
		assertEquals(1, ((LinearLayout) detail.findViewById(R.id.staff_content_layout)).getChildCount());
	}
}
