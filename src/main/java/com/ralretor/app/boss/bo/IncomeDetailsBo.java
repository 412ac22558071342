/*
 * Reads a time stamp and seven income amounts from JSON, then offers a formatted date and sums
 * over groups of those amounts. Missing amounts read as 0.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.data.json.JSONUtils;
import com.ralretor.app.utils.DateUtils;

import java.util.Date;

import org.json.JSONObject;

public class IncomeDetailsBo extends Entity {

	private static final long serialVersionUID = 1L;

	public long time;

	// 网费
	public float wf;
	// 现金满减
	public float xjmsp;
	// 增值宝
	public float zsb;
	// 网卡
	public float wk;
	// 营销活动
	public float yxhd;
	// 机会成本
	public float jhzc;
	// 其他
	public float other;
	
	@Override
	public void parse(JSONObject json) {
		// A missing time falls back to the current clock, so getDateInfo then shows today's date.
		time = JSONUtils.getLong(json, "time", System.currentTimeMillis());
		wf = JSONUtils.getFloat(json, "wf", 0);
		xjmsp = JSONUtils.getFloat(json, "xjmsp", 0);
		zsb = JSONUtils.getFloat(json, "zsb", 0);
		wk = JSONUtils.getFloat(json, "wk", 0);
		yxhd = JSONUtils.getFloat(json, "yxhd", 0);
		jhzc = JSONUtils.getFloat(json, "jhzc", 0);
		other = JSONUtils.getFloat(json, "other", 0);
	}

	@Override
	public void parse(Cursor cursor) {
	}

	/**
	 * 返回01月20日类型的时间显示
	 * @return
	 */
	public String getDateInfo() {
		// The stored time is taken as milliseconds since the epoch.
		return DateUtils.date2String(new Date(time), "MM月dd日");
	}
	
	public float getIncomeTotal() {
		// Equals getBTSR plus getFXJSR plus getZZC; amounts 1 through 7 give 28, summed in float
		// precision.
		return wf + xjmsp + zsb + wk + yxhd + jhzc + other;
	}
	
	/**
	 * 网费和现金秒杀
	 * @return
	 */
	public float getBTSR() {
		return wf + xjmsp;
	}
	
	/**
	 * 增值宝 网卡  营销活动
	 * @return
	 */
	public float getFXJSR() {
		return zsb + wk + yxhd;
	}
	
	/**
	 * 机会成本和其他
	 * @return
	 */
	public float getZZC() {
		return jhzc + other;
	}
}
