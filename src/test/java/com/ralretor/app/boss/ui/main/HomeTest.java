/*
 * Checks the owner's home screen against the seed and the local push inbox. It fills the inbox,
 * signs in, compares the figures and tiles, and then binds another bar and pulls to see the totals
 * and badge grow. The chart is drawn onto a bitmap canvas, and under legacy graphics mode the
 * drawn texts are recorded and read back as labels. A second test signs in another account, binds
 * one bar, and checks that every section goes straight to that bar's detail.
 */
package com.ralretor.app.boss.ui.main;

import static com.ralretor.app.boss.ReportHelper.*;
import static com.ralretor.app.boss.bo.AuthorityEnum.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ralretor.app.baidupush.BaiduPushDBManager;
import com.ralretor.app.baidupush.BaiduPushMessageData;
import com.ralretor.app.boss.AppHost;
import com.ralretor.app.boss.AppTestCase;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.ReportHelper;
import com.ralretor.app.boss.bus.UserBus;
import com.ralretor.app.boss.ui.info.BarSaleDetailsActivity;
import com.ralretor.app.boss.ui.info.ConsumeDetailActivity;
import com.ralretor.app.boss.ui.info.IncomeDetailsActivity;
import com.ralretor.app.boss.ui.info.MoneyDetailActivity;
import com.ralretor.app.boss.ui.info.RateDetailActivity;
import com.ralretor.app.boss.ui.info.SecurityActivity;
import com.ralretor.app.boss.ui.info.ShiftDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;


/** C1, C2: the home screen of a signed-in owner (a phone tall enough for the chart, whose drawn labels are read). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class HomeTest extends AppTestCase {

	/** Messages pushed earlier, kept in the local inbox of the phone. */
	private static void inbox(String phone, int read, String... ids) {
		// The messages are written through the app's own database manager, one per id, all with
		// the same read flag.
		List<BaiduPushMessageData> list = new ArrayList<>();
		for (String id : ids) {
			BaiduPushMessageData m = new BaiduPushMessageData();
			m.messageID = id;
			m.phone = phone;
			m.isMessageRead = read;
			list.add(m);
		}
		new BaiduPushDBManager(RuntimeEnvironment.getApplication()).addMessageList(list);
	}

	private static String seats(String... bars) {
		int on = 0, all = 0;
		for (String b : bars)
			for (Object a : ReportHelper.bar(b).getJSONArray("areas")) {
				// A seat counts as online if it is in an area's vip or tmp count. The total is the
				// sum of each area's total.
				on += ((JSONObject) a).getIntValue("vip") + ((JSONObject) a).getIntValue("tmp");
				all += ((JSONObject) a).getIntValue("total");
			}
		return on + "/" + all;
	}

	@Test
	public void homeShowsFiguresChartGridAndBadgeAndPullRefreshesThem() {
		inbox("13800138000", 0, "21", "22");
		// Two unread messages and one read message: the badge must count only the two.
		inbox("13800138000", 1, "20");
		Activity main = AppHost.signIn("13800138000", "boss123");
		// cash: 60001, 60002 and the chain's 60011; seats: 60001 and 60002 (the chain lacks that right)
		String bars = "60001,60002,60011";
		becomes(today(bars, "income", INCOME), () -> text(main, R.id.income_total_txt));
		becomes(seats("60001", "60002"), () -> text(main, R.id.attendance));
		assertEquals("71 33", text(main, R.id.vipmember) + " " + text(main, R.id.temporarycard));
		// last shift within a day: only 60001's, 2 hours ago
		assertEquals(ReportHelper.bar("60001").getJSONArray("shifts").getJSONObject(0).getBigDecimal("gave").setScale(2).toPlainString(),
				tile(main, AUTHORITY_JBJL).getNumValue());
		assertEquals(today(bars, "consume", PAY), tile(main, AUTHORITY_WMXF).getNumValue());
		assertEquals(today(bars, "sales", "cash", "noncash"), tile(main, AUTHORITY_SPXSE).getNumValue());
		assertEquals("手机密保", text(tile(main, AUTHORITY_SJMB), R.id.title));
		// The staff-status tile is absent from this owner's grid.
		assertNull(tile(main, AUTHORITY_YGZT));
		becomes("2", () -> tile(main, AUTHORITY_XXTZ).getNumValue());

		// the chart: the six days before today (days 1-7 sum 4682.5 to 6197 over the three bars)
		View chart = main.findViewById(R.id.dogleglineview_main);
		// The bitmap matches the laid-out chart size so that every label is drawn.
		Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		ShadowLegacyCanvas drawn = Shadow.extract(canvas);
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < drawn.getTextHistoryCount(); i++)
			labels.add(drawn.getDrawnTextEvent(i).text);
		// The x labels mark days 7, 4 and 1. The y labels are 6500 (the max rule applied to 6197)
		// and 4500 (the min rule applied to 4682.5), followed by 5500, the value between them.
		assertEquals(Arrays.asList(date(7, "MM-dd"), date(4, "MM-dd"), date(1, "MM-dd"), "6500", "4500", "5500"), labels);

		// the owner binds 60003 on another phone and one more message comes in; a pull shows both
		assertEquals(true, UserBus.bindBar(main, null, "60003", "bind03").isSuccess());
		inbox("13800138000", 0, "23");
		ReportHelper.pull(main.findViewById(R.id.my_listview));
		becomes(today(bars + ",60003", "income", INCOME), () -> text(main, R.id.income_total_txt));
		becomes(seats("60001", "60002", "60003"), () -> text(main, R.id.attendance));
		// The badge rises from 2 to 3 because only the new unread message is added.
		becomes("3", () -> tile(main, AUTHORITY_XXTZ).getNumValue());
	}

	@Test
	public void sectionOfTheOnlyBarOpensThatBarsDetail() {
		Activity main = AppHost.signIn("13900139000", "boss123");
		((EditText) main.findViewById(R.id.snbid_edittext)).setText("60003");
		((EditText) main.findViewById(R.id.pwd_edittext)).setText("bind03");
		// Binding 60003 through the form on the home screen gives this account its only bar.
		main.findViewById(R.id.sure_btn).performClick();
		// The tile appearing shows that the home has reloaded for the bound bar.
		AppHost.waitFor(() -> tile(main, AUTHORITY_SJMB) != null, 10000);
		String income = today("60003", "income", INCOME);
		// Each entry is {view to tap, screen expected, text that screen must show}.
		Object[][] sections = {
				{main.findViewById(R.id.layout_srzou), IncomeDetailsActivity.class, income},
				{main.findViewById(R.id.graph_layout), MoneyDetailActivity.class, income},
				{main.findViewById(R.id.layout_online), RateDetailActivity.class, seats("60003")},
				{tile(main, AUTHORITY_JBJL), ShiftDetailActivity.class, "实交：431.00元"},
				{tile(main, AUTHORITY_WMXF), ConsumeDetailActivity.class, today("60003", "consume", PAY)},
				{tile(main, AUTHORITY_SPXSE), BarSaleDetailsActivity.class, today("60003", "sales", "cash", "noncash")},
				{tile(main, AUTHORITY_SJMB), SecurityActivity.class, "开启密保"}};
		for (Object[] s : sections) {
			((View) s[0]).performClick();
			Activity detail = AppHost.next(5000);
			assertEquals(s[1], detail.getClass());
			// Every detail must show the text 极速网吧 along with the section's own figure.
			shows(detail, "极速网吧", (String) s[2]);
		}
	}
}
