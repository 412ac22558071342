/*
 * Checks helpers from com.ralretor.app.utils and the image carousel by example under Robolectric:
 * compression round trips, phone and password patterns, date formatting and parsing, how many
 * pages the carousel keeps, and which WAP proxy NetworkUtils picks for the active network.
 */
package com.ralretor.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.ralretor.app.view.imagePager.ImageCellBo;
import com.ralretor.app.view.imagePager.ImageViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** 压缩、输入校验、日期格式与联网代理的规则 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void compressRoundTripsTextAndRejectsOtherBytes() {
		String text = "{\"msg\":\"网吧收入\",\"list\":[1,2,3]}";
		byte[] packed = CompressEncrypt.compress(text);
		assertEquals(text, CompressEncrypt.uncompress(packed));
		// Bytes not made by compress give null rather than an exception.
		assertNull(CompressEncrypt.uncompress(text.getBytes()));
	}

	@Test
	public void phoneAndPasswordChecks() {
		// Accepted: 11 digits starting with 1; rejected: a leading 2, 10 or 12 digits, a letter.
		assertTrue(RegexpUtils.checkPhoneContent("13900000001"));
		assertFalse(RegexpUtils.checkPhoneContent("23900000001"));
		assertFalse(RegexpUtils.checkPhoneContent("1390000000"));
		assertFalse(RegexpUtils.checkPhoneContent("139000000012"));
		assertFalse(RegexpUtils.checkPhoneContent("1390000000a"));
		// Passwords of 6 to 18 characters pass, with letters, digits and !$#%; 5 or 19 characters,
		// a space or Chinese characters fail.
		assertTrue(RegexpUtils.checkPassword("abc123"));
		assertTrue(RegexpUtils.checkPassword("Ab1!$#%xyzXYZ12345"));
		assertFalse(RegexpUtils.checkPassword("abc12"));
		assertFalse(RegexpUtils.checkPassword("Ab1!$#%xyzXYZ123456"));
		assertFalse(RegexpUtils.checkPassword("abc 123"));
		assertFalse(RegexpUtils.checkPassword("密码abcdef"));
	}

	@Test
	public void datesFormatAndParse() {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the milliseconds, so the parsed date, which has none, compares equal.
		c.clear();
		c.set(2015, Calendar.MARCH, 7, 9, 5, 3);
		Date date = c.getTime();
		assertEquals("2015-03-07 09:05", DateUtils.convertDateToString(date));
		assertEquals("03月07日", DateUtils.date2String(date, "MM月dd日"));
		// Text in another layout gives null, while a blank string throws IllegalArgumentException.
		assertEquals(date, DateUtils.string2Date("2015-03-07 09:05:03", DateUtils.FORMAT02));
		assertNull(DateUtils.string2Date("07/03/2015", DateUtils.FORMAT02));
		try {
			DateUtils.string2Date(" ", DateUtils.FORMAT02);
			throw new AssertionError("blank accepted");
		} catch (IllegalArgumentException expected) {
		}
		// A FORMAT04 stamp taken just before sorts no later than the 14-digit file name, so such
		// names order by time as strings.
		String before = DateUtils.date2String(new Date(), DateUtils.FORMAT04);
		String name = DateUtils.getTimeFileName();
		assertTrue(name.matches("\\d{14}"));
		assertTrue(name.compareTo(before) >= 0);
	}

	@Test
	public void carouselKeepsOnlyThePagesAroundTheCurrentOne() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ImageViewPager carousel = new ImageViewPager(a);
		a.setContentView(carousel);
		List<ImageCellBo> cells = new ArrayList<>();
		for (int i = 0; i < 3; i++)
			cells.add(new ImageCellBo());
		carousel.changeSource(cells);
		ViewPager pager = (ViewPager) carousel.getChildAt(0);
		// pages 0 to 4 and round again to 2: the pages 1, 2 and 3 stay
		for (int i = 0; i < 8; i++) {
			// Each 100 ms idle runs the work the pager posted to the main looper before the next
			// page change.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			pager.setCurrentItem(i % 5, false);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(3, pager.getChildCount());
	}

	private String proxyFor(int type, String apn) {
		// A connected network of the given type, with the APN name as its extra info, becomes the
		// active one before the proxy is read.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(info).setExtraInfo(apn);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		return NetworkUtils.getConnectProxy(app);
	}

	@Test
	public void proxyOnlyForWapApnsOnMobile() {
		// Traced on mobile: cmwap and uniwap give WAPPROXY_CHINAMOBILE, CTWAP in upper case gives
		// WAPPROXY_CHINATELCOM; cmnet, a missing APN and a Wi-Fi network give null.
		assertEquals(NetworkUtils.WAPPROXY_CHINAMOBILE, proxyFor(ConnectivityManager.TYPE_MOBILE, "cmwap"));
		assertEquals(NetworkUtils.WAPPROXY_CHINAMOBILE, proxyFor(ConnectivityManager.TYPE_MOBILE, "uniwap"));
		assertEquals(NetworkUtils.WAPPROXY_CHINATELCOM, proxyFor(ConnectivityManager.TYPE_MOBILE, "CTWAP"));
		assertNull(proxyFor(ConnectivityManager.TYPE_MOBILE, "cmnet"));
		assertNull(proxyFor(ConnectivityManager.TYPE_MOBILE, null));
		assertNull(proxyFor(ConnectivityManager.TYPE_WIFI, "cmwap"));
		// The last network set was Wi-Fi, so isWifiConnecting is true; with no active network
		// there is no proxy and isConnecting is false.
		assertTrue(NetworkUtils.isWifiConnecting(app));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(NetworkUtils.getConnectProxy(app));
		assertFalse(NetworkUtils.isConnecting(app));
	}
}
