/*
 * One point of an income trend. parse reads money (default 0) and time in milliseconds (default
 * now). The getters format that time two ways: FORMAT03 for list rows and MM-dd for the chart
 * axis.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.data.json.JSONUtils;
import com.ralretor.app.http.JsonCreator;
import com.ralretor.app.utils.DateUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 * 收益走势的一个点: 金额和日期(JSON键 money、time毫秒).
 */
public class MoneyDetailBo extends Entity {

	private static final long serialVersionUID = 1L;

	/**
	 * Builds a list of these points from the array under the details key of a reply.
	 */
	public static final JsonCreator.EntityListJsonCreator DETAILLIST_CREATOR = new BossEntityListJsonCreator<MoneyDetailBo>(MoneyDetailBo.class, "details");

	private double money;
	private long time;

	@Override
	public void parse(JSONObject json) {
		money = JSONUtils.getDouble(json, "money", 0d);
		time = JSONUtils.getLong(json, "time", System.currentTimeMillis());
	}

	@Override
	public void parse(Cursor cursor) {
	}

	public double getMoney() {
		return money;
	}

	/** 列表行的日期 */
	public String getDate() {
		return DateUtils.date2String(new Date(time), DateUtils.FORMAT03);
	}

	/** 走势图横轴的短日期 */
	public String getSimpleDate01() {
		return DateUtils.date2String(new Date(time), "MM-dd");
	}
}
