package com.ralretor.app.boss;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretor.app.boss.bo.AuthorityEnum;
import com.ralretor.app.boss.ui.view.AuthorityItemLayout;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;


/** Helpers for the home and report tests: seed figures, home tiles, list rows, pager pages, a pull gesture. */
public final class ReportHelper {
	private ReportHelper() {
	}

	/** A bar of stubs/seed.json. */
	public static JSONObject bar(String id) {
		try {
			for (Object b : JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8")).getJSONArray("bars"))
				if (id.equals(((JSONObject) b).getString("barid")))
					return (JSONObject) b;
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		throw new AssertionError(id);
	}

	/** The sum of the keys of a seed day's section (day 0 is today). */
	public static BigDecimal sum(String barId, String section, int day, String... keys) {
		BigDecimal t = BigDecimal.ZERO;
		JSONObject s = bar(barId).getJSONArray("days").getJSONObject(day).getJSONObject(section);
		for (String k : keys)
			t = t.add(s.containsKey(k) ? s.getBigDecimal(k) : BigDecimal.ZERO);
		return t;
	}

	/** Amounts added and shown as the screens show money: "0.00". */
	public static String fmt(BigDecimal... parts) {
		return Arrays.stream(parts).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2).toPlainString();
	}

	/** Waits until the screen shows every text, then checks it does. */
	public static void shows(Activity screen, String... expected) {
		try {
			AppHost.waitFor(() -> Arrays.stream(expected).allMatch(AppHost.texts(screen)::contains), 10000);
		} catch (AssertionError e) {
			throw new AssertionError(Arrays.toString(expected) + " not all in " + AppHost.texts(screen));
		}
	}

	/** Waits until the value is the expected one, then checks it is. */
	public static void becomes(String expected, java.util.function.Supplier<Object> actual) {
		try {
			AppHost.waitFor(() -> expected.equals(String.valueOf(actual.get())), 10000);
		} catch (AssertionError e) {
			org.junit.Assert.assertEquals(expected, String.valueOf(actual.get()));
		}
	}

	public static final String[] INCOME = {"wf", "xjmsp", "zsb", "wk", "yxhd", "jhzc", "other"}, PAY = {"hysj", "xjmsp", "lsksj", "fxjmsp"};

	/** Today's sum of the keys over the bars ("60001,60002"), shown as money. */
	public static String today(String bars, String section, String... keys) {
		BigDecimal t = BigDecimal.ZERO;
		for (String b : bars.split(","))
			t = t.add(sum(b, section, 0, keys));
		return fmt(t);
	}

	/** The date daysAgo days back, formatted. */
	public static String date(int daysAgo, String format) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		return new SimpleDateFormat(format).format(c.getTime());
	}

	/** The home grid tile of a permission, or null. */
	public static AuthorityItemLayout tile(Activity main, AuthorityEnum a) {
		return tile(main.getWindow().getDecorView(), a);
	}

	private static AuthorityItemLayout tile(View v, AuthorityEnum a) {
		AuthorityItemLayout t = v instanceof AuthorityItemLayout && ((AuthorityItemLayout) v).getAuthority() == a ? (AuthorityItemLayout) v : null;
		for (int i = 0; t == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			t = tile(((ViewGroup) v).getChildAt(i), a);
		return t;
	}

	/** The list inside the screen's pull-to-refresh my_listview. */
	public static ListView list(Activity screen) {
		return (ListView) ((PullToRefreshBase<?>) screen.findViewById(R.id.my_listview)).getRefreshableView();
	}

	/** Each row the list's adapter builds, as its texts. */
	public static List<String> rows(Activity screen) {
		ListView lv = list(screen);
		Adapter a = lv.getAdapter();
		if (a instanceof HeaderViewListAdapter)
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++)
			rows.add(texts(a.getView(i, null, lv)));
		return rows;
	}

	/** Taps the first row showing the text, as a user; gives the screen it opens. */
	public static Activity tapRow(Activity screen, String text) {
		ListView lv = list(screen);
		List<String> rows = rows(screen);
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).contains(text)) {
				int p = i + lv.getHeaderViewsCount();
				lv.performItemClick(lv.getChildAt(p - lv.getFirstVisiblePosition()), p, lv.getItemIdAtPosition(p));
				return AppHost.next(5000);
			}
		throw new AssertionError(text + " not in " + rows);
	}

	/** The pager page whose date_text shows the date. */
	public static View page(Activity screen, int pagerId, String date) {
		ViewGroup pager = (ViewGroup) screen.findViewById(pagerId);
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView d = (TextView) pager.getChildAt(i).findViewById(R.id.date_text);
			if (d != null && date.equals(d.getText().toString()))
				return pager.getChildAt(i);
		}
		throw new AssertionError("no page " + date);
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The visible texts of a view, in layout order. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() == View.VISIBLE) {
			if (v instanceof TextView && ((TextView) v).getText().length() > 0)
				sb.append(((TextView) v).getText()).append(" | ");
			if (v instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
					sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** A finger pulling the view down from its top and letting go. */
	public static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int y = 30; y <= 1000; y += 30)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, 1000, 0));
	}
}
