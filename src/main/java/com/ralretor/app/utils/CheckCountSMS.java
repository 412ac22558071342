/*
 * Limits verification-code requests per calendar day. For each action it keeps a last-send time
 * and a send count in RalretorSharedPreferences. checkSendCounts reads both, resets the count on a
 * new day, and records only the sends it allows. Day equality comes from isToday, which compares
 * yyyyMMdd strings produced by DateUtils. Two further helpers read the installed package's version
 * name and version code.
 */
package com.ralretor.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralretor.app.db.RalretorSharedPreferences;

import java.util.Date;

/**
 * 获取此刻可以提交的注册、找回密码验证码的次数
 */
public class CheckCountSMS {
	
	/**
	 * Each _TIME/_COUNT pair is passed together to checkSendCounts, and each key string is
	 * given twice to RalretorSharedPreferences.
	 */
	public final static String REGISTEREDVIEW_COUNT = "rcegistered_count";// 注册次数
	public final static String REGISTEREDVIEW_TIME = "rcegistered_time";// 注册时间
	public final static String GETPASSWORD_COUNT = "getpassword_count";// 找回密码的次数
	public final static String GETPASSWORD_TIME = "getpassword_time";// 找回密码的时间
	public final static String CHANGEPASSWORDVIEW_COUNT = "changepassword_count";// 修改密码次数
	public final static String CHANGEPASSWORDVIEW_TIME = "changepassword_time";// 修改密码时间
	
	
	/**
	 * 判断今天是否还可以发送验证码,可以则记录本次发送
	 * @param context
	 * @param timeKey
	 * @param countKey
	 */
	public static boolean checkSendCounts(Context context, String timeKey, String countKey){
		boolean isNeedPost = true;
		// A stored time of 0 is the default and means no send has been recorded for this key.
		long lastSendTime = (Long) RalretorSharedPreferences.getValue(context, timeKey, timeKey , Long.valueOf(0));
		long currentTime = System.currentTimeMillis();
		if(lastSendTime == 0){
			RalretorSharedPreferences.setValue(context, timeKey, timeKey, Long.valueOf(currentTime));
			RalretorSharedPreferences.setValue(context, countKey , countKey, Integer.valueOf(1));
			isNeedPost = true;
		}else{
			// Same day: a stored count of 1 through 10 allows the send and raises the count. The
			// first send stores 1 and the eleventh stores 11, so a twelfth request that day is
			// refused, giving 11 allowed sends per day.
			if(isToday(lastSendTime)){
				int counts = (Integer) RalretorSharedPreferences.getValue(context,  countKey , countKey, Integer.valueOf(0));
				if(counts < 11){
					RalretorSharedPreferences.setValue(context, timeKey, timeKey, Long.valueOf(currentTime));
					RalretorSharedPreferences.setValue(context, countKey , countKey, Integer.valueOf(counts + 1));
					isNeedPost = true;
				}else{
					// A refused request changes neither the time nor the count.
					isNeedPost = false;
				}
			}else{
				// The last send was on an earlier day, so the count restarts at 1 and this send is
				// counted.
				RalretorSharedPreferences.setValue(context, timeKey, timeKey, Long.valueOf(currentTime));
				RalretorSharedPreferences.setValue(context, countKey , countKey, Integer.valueOf(1));
				isNeedPost = true;
			}
		}
		return isNeedPost;
	}
	
	
	/**
	 * 判断给定的时间是否是今天
	 * @param time
	 */
	public static boolean isToday(long time){
		// Compares dates in the device's default time zone at day precision; any exception makes
		// the result false.
		boolean isSameDate = false;
		try {
			long currentTime = System.currentTimeMillis();
			Date today = new Date(currentTime);
			Date date = new Date(time);
			String todayStr = DateUtils.convertDateToSimpleString(today);
			String dateStr = DateUtils.convertDateToSimpleString(date);
			
			if (todayStr.equals(dateStr)) {
				isSameDate = true;
			} 
		} catch (Exception e) {
		}
		return isSameDate;
	}
	
	/**
	 * 获取当前程序的版本名
	 */
	public static String getVersion(Context context){
		// "noName" is returned if the package lookup fails.
		String version = "noName";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version =  pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * 获取当前程序的版本号
	 */
	public static int getVersionCode(Context context){
		// 0 is returned if the package lookup fails.
		int version = 0;
		try{
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionCode;
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		return version;
	}
}
