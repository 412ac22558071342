/*
 * Builds one display row of shift handover detail from a JSON object. The amounts are stored as
 * read and are not checked against each other. The static DETAILLIST_CREATOR walks the "details"
 * array and calls parse on a fresh instance for each element. The only computed value is time,
 * which is formatted from a millisecond timestamp and, when present, prefixed by "dayName".
 * Reading from a Cursor does nothing, so JSON is the only way to fill an instance besides the
 * setters.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.data.json.JSONUtils;
import com.ralretor.app.http.JsonCreator;
import com.ralretor.app.utils.DateUtils;
import com.ralretor.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShiftDetailBo extends Entity {

	private static final long serialVersionUID = 2690206031952328727L;

	/**
	 * Returns null, not an empty list, when data is null or "details" is missing or empty, so
	 * callers must check for null before iterating.
	 */
	public static final JsonCreator.EntityListJsonCreator DETAILLIST_CREATOR = new JsonCreator.EntityListJsonCreator() { 
		@Override
		public List<? extends com.ralretor.app.bo.Entity> createFromJSONObject(
				JSONObject data) throws JSONException { 
			List<ShiftDetailBo> list = null;
			if (data != null) { 
				JSONArray jsonArray = JSONUtils.getJSONArray(data, "details");
				if (jsonArray != null && jsonArray.length() > 0) {
					list = new ArrayList<ShiftDetailBo>(); 
					JSONObject obj;
					for (int i = 0; i < jsonArray.length(); i++) {
						obj = jsonArray.getJSONObject(i);
						// Elements for which getJSONObject returns null are skipped, so the list
						// can be shorter than the array.
						if (obj != null) {
							ShiftDetailBo bo = new ShiftDetailBo();
							bo.parse(obj);
							list.add(bo);
						}
					}
				}
			}
			return list;
		}
	};
	
	/**
	 * Holds formatted text, not a timestamp: either "MM月dd日 HH:mm" or "<dayName> HH:mm", as chosen
	 * in parse.
	 */
	private String time;//时间:08:00
	private double gave;//打赏金额
	private double should;//应交款
	private double have;//实交款
	private double add;//酒单补录金额
	private double goods;//差异商品金额
	private double leave;//当班应交剩余款
	private double temp;//临时欠款
	
	private String name;//接待明细名字
	
	/**欠款余额款*/
	private double debt;
	/**押金款*/
	private double cashPledge;
	/**还款款*/
	private double repayment;
	/**其他款*/
	private double others;
	
	/**备注信息*/
	private String remark;
	
	
	@Override
	public void parse(JSONObject json) {  
		// The current time is the fallback passed to JSONUtils, so a row without "time" shows the
		// moment it was parsed.
		long timestamp = JSONUtils.getLong(json, "time", System.currentTimeMillis());
		String dayName = JSONUtils.getString(json, "dayName", "");
		// Without dayName, a timestamp at 08:00 on March 5 becomes "03月05日 08:00". With dayName
		// "X" it becomes "X 08:00", because the day part is left to dayName.
		if(StringUtils.isBlank(dayName)){
			// A timestamp of exactly 0 gives an empty time. In the dayName branch the same case
			// leaves "X " with a trailing space.
			this.time = timestamp == 0 ? "" : DateUtils.date2String(new Date(timestamp), "MM月dd日 HH:mm");
		}else{
			this.time = new StringBuilder()
			.append(dayName).append(" ")
			.append(timestamp == 0 ? "" : DateUtils.date2String(new Date(timestamp), "HH:mm")).toString();
		}
		
		// Every amount falls back to 0 through JSONUtils, so a zero cannot be told apart from a
		// missing key.
		gave = JSONUtils.getDouble(json, "gave",0);
		should = JSONUtils.getDouble(json, "should",0);
		have = JSONUtils.getDouble(json, "have",0);
		add = JSONUtils.getDouble(json, "add",0);
		goods = JSONUtils.getDouble(json, "goods",0);
		leave = JSONUtils.getDouble(json, "leave",0);
		temp = JSONUtils.getDouble(json, "temp",0);
		
		name = JSONUtils.getString(json, "name", "");
		
		debt = JSONUtils.getDouble(json, "debt",0);
		cashPledge = JSONUtils.getDouble(json, "cashPledge",0);
		repayment = JSONUtils.getDouble(json, "repayment",0);
		others = JSONUtils.getDouble(json, "others",0);
		remark = JSONUtils.getString(json, "remark", "");
	}

	/**
	 * Leaves every field at its previous value, which is null or 0 for a new instance.
	 */
	@Override
	public void parse(Cursor cursor) { 
		
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public double getGave() {
		return gave;
	}

	public void setGave(double gave) {
		this.gave = gave;
	}

	public double getShould() {
		return should;
	}

	public void setShould(double should) {
		this.should = should;
	}

	public double getHave() {
		return have;
	}

	public void setHave(double have) {
		this.have = have;
	}

	public double getAdd() {
		return add;
	}

	public void setAdd(double add) {
		this.add = add;
	}

	public double getTemp() {
		return temp;
	}

	public void setTemp(double temp) {
		this.temp = temp;
	}

	public double getGoods() {
		return goods;
	}

	public void setGoods(double goods) {
		this.goods = goods;
	}

	public double getLeave() {
		return leave;
	}

	public void setLeave(double leave) {
		this.leave = leave;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getDebt() {
		return debt;
	}

	public void setDebt(double debt) {
		this.debt = debt;
	}

	public double getCashPledge() {
		return cashPledge;
	}

	public void setCashPledge(double cashPledge) {
		this.cashPledge = cashPledge;
	}

	public double getRepayment() {
		return repayment;
	}

	public void setRepayment(double repayment) {
		this.repayment = repayment;
	}

	public double getOthers() {
		return others;
	}

	public void setOthers(double others) {
		this.others = others;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
