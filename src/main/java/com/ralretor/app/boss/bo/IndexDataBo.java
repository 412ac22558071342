/*
 * Parses a summary response: shift, consumption, online and sales figures at the top level, an
 * "incomes" list of money details, and an optional "tdTotal" object with three more totals. A
 * static JsonCreator hook creates the object and calls parse. allCache has no key of its own; it
 * is copied from the money of the last income entry. Cursor parsing does nothing.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.data.json.JSONUtils;
import com.ralretor.app.http.JsonCreator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexDataBo extends Entity {

	private static final long serialVersionUID = 5516799734743949839L;
	private List<MoneyDetailBo> incomes;
	// 上一班次和管家班次
	private double shifts;
	private int hasShift;
	// 消费
	private double consumes ;
	// 在线机器
	private double onlines;
	// 全部现金提醒
	private double allCache;
	//营业额 增值宝余额 含赠送
	private float barIncome;
	//非现金
	private float noCash;
	//充值 增值宝充值金额 含赠送
	private float pay;
	//售货
	private float sales;
	/**
	 * 数据解析相关内容
	 */
	public static final JsonCreator.EntityJsonCreator INDEXBO_CREATOR = new JsonCreator.EntityJsonCreator() {

		@Override
		public Entity createFromJSONObject(JSONObject data) throws JSONException {
			IndexDataBo bo = null;
			if (data != null) {
				// A null payload yields a null result instead of an empty object.
				bo = new IndexDataBo();
				bo.parse(data);
			}
			return bo;
		}
	};

	@Override
	public void parse(JSONObject json) {
		// Keys differ from field names here: shifts reads "shift" and consumes reads "consume";
		// missing values become 0.
		shifts = JSONUtils.getDouble(json, "shift", 0);
		hasShift = JSONUtils.getInt(json, "hasShift", 0);
		consumes = JSONUtils.getDouble(json, "consume", 0);
		onlines = JSONUtils.getDouble(json, "onlines", 0);
		sales = JSONUtils.getFloat(json, "sales", 0);
		JSONArray incomeArray = JSONUtils.getJSONArray(json, "incomes");
		// An absent "incomes" leaves the list null on a fresh object, while an empty array gives
		// an empty list; in both cases allCache stays 0.
		if (incomeArray != null) {
			JSONObject jsonObj;
			incomes = new ArrayList<MoneyDetailBo>(incomeArray.length());
			for (int i = 0; i < incomeArray.length(); i++) {
				try {
					// A non-object element throws and is logged and skipped; if it is the last
					// element, allCache is not set from it.
					jsonObj = incomeArray.getJSONObject(i);
					MoneyDetailBo bo = new MoneyDetailBo();
					bo.parse(jsonObj);
					incomes.add(bo);
					// Only the final entry feeds allCache; with entries of money 5, 8 and 12,
					// allCache becomes 12.
					if (i == incomeArray.length() - 1) {
						allCache = bo.getMoney();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Without "tdTotal", barIncome, noCash and pay keep their default 0.
		if (json.has("tdTotal") ) {
			try {
				// Throws if "tdTotal" is not an object; the catch keeps the top-level fields
				// already parsed.
				JSONObject tdTotal = json.getJSONObject("tdTotal");
				if (tdTotal != null) {
					barIncome = JSONUtils.getFloat(tdTotal, "barIncome", 0);
					noCash = JSONUtils.getFloat(tdTotal, "noCash", 0);
					pay = JSONUtils.getFloat(tdTotal, "pay", 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void parse(Cursor cursor) {
	}

	public List<MoneyDetailBo> getIncomes() {
		return incomes;
	}

	public void setIncomes(List<MoneyDetailBo> incomes) {
		this.incomes = incomes;
	}

	public double getShifts() {
		return shifts;
	}

	public void setShifts(double shifts) {
		this.shifts = shifts;
	}
	
	public int getHasShift() {
		return hasShift;
	}

	public void setHasShift(int hasShift) {
		this.hasShift = hasShift;
	}

	public double getConsumes() {
		return consumes;
	}

	/**
	 * Float overload beside the double one further down; the value is widened to double when
	 * stored.
	 */
	public void setConsumes(float consumes) {
		this.consumes = consumes;
	}

	public double getOnlines() {
		return onlines;
	}

	public void setOnlines(double onlines) {
		this.onlines = onlines;
	}

	public double getAllCache() {
		return allCache;
	}

	public void setAllCache(double allCache) {
		this.allCache = allCache;
	}

	public float getBarIncome() {
		return barIncome;
	}

	public void setBarIncome(float barIncome) {
		this.barIncome = barIncome;
	}

	public float getNoCash() {
		return noCash;
	}

	public void setNoCash(float noCash) {
		this.noCash = noCash;
	}

	public float getPay() {
		return pay;
	}

	public void setPay(float pay) {
		this.pay = pay;
	}

	public float getSales() {
		return sales;
	}

	public void setSales(float sales) {
		this.sales = sales;
	}

	public void setConsumes(double consumes) {
		this.consumes = consumes;
	}

}
