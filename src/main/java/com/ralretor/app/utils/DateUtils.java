/*
 * Formats and parses dates with the SimpleDateFormat patterns held in the constants; the named
 * converters each fix one pattern and all go through date2String. A null date or blank pattern
 * throws IllegalArgumentException, while a failed parse gives null. getFormatTime builds an hours,
 * minutes and seconds string from string resources. Both checkExpire overloads always throw.
 */
package com.ralretor.app.utils;

import android.content.Context;

import com.ralretor.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateUtils {
	public static final String FORMAT01 = "yyyy-MM-dd HH:mm";
	public static final String FORMAT02 = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT03 = "yyyy-MM-dd";
	public static final String FORMAT04 = "yyyyMMddHHmmss";
	public static final String FORMAT05 = "yyyyMMdd";

	public static final String FORMAT06 = "MM-dd HH:mm:ss";

	/*
	 * 将时间转换为指定格式字符串
	 */
	public static String date2String(Date date, String dateFormat) {
		if (StringUtils.isBlank(dateFormat) || date == null) {
			throw new IllegalArgumentException("param can not be null");
		}
		String dateStr = null;
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// callers.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		try {
			dateStr = sdf.format(date);
		} catch (Exception e) {

		}
		return dateStr;
	}

	/*
	 * 将字符串转为日期,参数为空时抛出IllegalArgumentException,解析失败返回null
	 * 
	 * @throws IllegalArgumentException
	 */
	public static Date string2Date(String str, String dateFormat) {
		if (StringUtils.isBlank(dateFormat) || StringUtils.isBlank(str)) {
			throw new IllegalArgumentException("param can not be null");
		}

		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		try {
			date = sdf.parse(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/*
	 * 返回当前时间,精度按 dateFormat格式截取.
	 */
	public static Date getNowDate(String dateFormat) {
		// Formatting and then parsing drops everything finer than the pattern. With FORMAT03 the
		// result is midnight of today; with FORMAT01 seconds and milliseconds are zero.
		String nowString = DateUtils.date2String(new Date(), dateFormat);
		return string2Date(nowString, dateFormat);
	}

	public static String convertDateToString(Date date) {
		return date2String(date, FORMAT01);
	}

	public static String convertDateToFullString(Date date) {
		return date2String(date, FORMAT02);
	}

	public static String convertDateToStringNoYear(Date date) {
		return date2String(date, FORMAT06);
	}

	public static String convertDateToSimpleString(Date date) {
		return date2String(date, FORMAT05);
	}

	/**
	 * 以当前时间生成文件名
	 * 
	 * @return
	 */
	public static String getTimeFileName() {
		// Fourteen digits down to the second, so two calls within the same second produce the same
		// name.
		return date2String(new Date(), FORMAT04);
	}

	/**
	 * 已废弃,调用时总是抛出异常.
	 */
	@Deprecated
	public static boolean checkExpire(Date compareDate, TimeUnit timeUnit, int len) {
		throw new RuntimeException("java.lang.NoSuchFieldError: java.util.concurrent.TimeUnit.DAYS");
	}

	/**
	 * 已废弃,调用时总是抛出异常.
	 */
	@Deprecated
	public static boolean checkExpire(Date preDate, Date backDate, TimeUnit timeUnit, int len) {
		throw new RuntimeException("java.lang.NoSuchFieldError: java.util.concurrent.TimeUnit.DAYS");
	}

	/**
	 * 传入毫秒,得到形如:"1小时1分钟9秒"的字符串.
	 */
	public static String getFormatTime(Context context, long millis) {
		// Example: 3,669,000 ms gives 1 hour, then (3,669,000 − 3,600,000) / 60,000 = 1 minute,
		// then 9,000 / 1000 = 9 seconds. Units that are zero are omitted, so values under 1000 ms
		// give an empty string.
		long hours = millis / 1000 / 60 / 60;
		long minutes = (millis - hours * 60 * 60 * 1000) / 1000 / 60;
		long seconds = (millis - hours * 60 * 60 * 1000 - minutes * 1000 * 60) / 1000;
		StringBuffer sb = new StringBuffer("");
		if (hours > 0)
			sb.append(hours).append(context.getString(R.string.hour));
		if (minutes > 0)
			sb.append(minutes).append(context.getString(R.string.minute));
		if (seconds > 0)
			sb.append(seconds).append(context.getString(R.string.second));
		return sb.toString();
	}
}
