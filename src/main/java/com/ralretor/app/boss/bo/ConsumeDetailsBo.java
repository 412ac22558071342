/*
 * Holds one time-stamped set of consumption amounts read from JSON and sums them. Missing amounts
 * read as 0, while a missing time falls back to the current clock time in milliseconds.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.data.json.JSONUtils;

import org.json.JSONObject;

public class ConsumeDetailsBo extends Entity {

	private static final long serialVersionUID = 1L;

	public long time;
	// 会员手续费
	public double hysj;
	// 现金秒杀费
	public double xjmsp;
	// 临时开桌费
	public double lsksj;
	// 非现金秒杀费
	public double fxjmsp;
	// 账户抵扣
	public double dkxf;
	
	@Override
	public void parse(JSONObject json) {
		time = JSONUtils.getLong(json, "time", System.currentTimeMillis());
		hysj = JSONUtils.getDouble(json, "hysj", 0);
		xjmsp = JSONUtils.getDouble(json, "xjmsp", 0);
		lsksj = JSONUtils.getDouble(json, "lsksj", 0);
		fxjmsp = JSONUtils.getDouble(json, "fxjmsp", 0);
		dkxf = JSONUtils.getDouble(json, "dkxf", 0);
	}

	@Override
	public void parse(Cursor cursor) {
	}

	/**
	 * Adds four of the five amounts and leaves dkxf out; for example hysj 10, xjmsp 5, lsksj 2,
	 * fxjmsp 3 and dkxf 4 give 20.
	 */
	public double getConsumeTotal() {
		return hysj+xjmsp+lsksj+fxjmsp;
	}
}
