/*
 * Builds shift handover statistics rows from JSON through DETAILLIST_CREATOR, which parses each
 * element of the "details" array into its own instance. parse turns the "time" millisecond value
 * into "MM-dd HH:mm" text and copies amounts, a refund count and fee, the handover person and a
 * memo. Two getters swap blank text for the placeholder "-- --", so views never receive an empty
 * string for those fields. Reading from a Cursor leaves the fields unchanged.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.data.json.JSONUtils;
import com.ralretor.app.http.JsonCreator;
import com.ralretor.app.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 交班统计实体类
 *
 */
public class ShiftStatisticsBo extends Entity {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Same walk as in ShiftDetailBo: the result is null when data is null or "details" is missing
	 * or empty, and null elements are skipped.
	 */
	public static final JsonCreator.EntityListJsonCreator DETAILLIST_CREATOR = new JsonCreator.EntityListJsonCreator() { 
		@Override
		public List<? extends com.ralretor.app.bo.Entity> createFromJSONObject(
				JSONObject data) throws JSONException { 
			List<ShiftStatisticsBo> list = null;
			if (data != null) { 
				JSONArray jsonArray = JSONUtils.getJSONArray(data, "details");
				if (jsonArray != null && jsonArray.length() > 0) {
					list = new ArrayList<ShiftStatisticsBo>(); 
					JSONObject obj;
					for (int i = 0; i < jsonArray.length(); i++) {
						obj = jsonArray.getJSONObject(i);
						if (obj != null) {
							ShiftStatisticsBo bo = new ShiftStatisticsBo();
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
	 * Formatted text such as "03-05 08:00", not a raw timestamp.
	 */
	private String time;//接班时间
	private double gave;//打赏金额
	private double should;//应交酒款
	private double have;//实交酒款
	private double add;//补录金额
	private double goods;//差异商品金额
	private double leave;//当班应交剩余款
	private double temp;//临时欠款
	private int backcount;//退款次数
	/**
	 * Held as float, unlike the double amounts, and read with JSONUtils.getFloat.
	 */
	private float backfee;//退款金额	
	private String sShift;//交班人	
	private double cDebt;//欠款余额	
	private double cDispo;
	private double cRet;
	private double cOther;//其他款
	private String sMemo;//备注
	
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
	public int getBackcount() {
		return backcount;
	}
	public void setBackcount(int backcount) {
		this.backcount = backcount;
	}
	public float getBackfee() {
		return backfee;
	}
	public void setBackfee(float backfee) {
		this.backfee = backfee;
	}
	public String getSShift() {
		// A null, empty or whitespace-only value returns "-- --". For example, "  " gives "-- --"
		// and "A" gives "A". The stored field itself is not changed.
		return sShift==null ||sShift.trim().length()==0?"-- --":sShift;
	}
	public void setSShift(String sShift) {
		this.sShift = sShift;
	}
	public double getCDispo() {
		return cDispo;
	}
	public void setCDispo(double cDispo) {
		this.cDispo = cDispo;
	}
	public double getCDebt() {
		return cDebt;
	}
	public void setCDebt(double cDebt) {
		this.cDebt = cDebt;
	}
	public double getCRet() {
		return cRet;
	}
	public void setCRet(double cRet) {
		this.cRet = cRet;
	}
	public double getCOther() {
		return cOther;
	}
	public void setCOther(double cOther) {
		this.cOther = cOther;
	}
	public String getSMemo() {
		// Same rule as getSShift: a blank memo is shown as "-- --".
		return sMemo==null||sMemo.trim().length()==0?"-- --":sMemo;
	}
	public void setSMemo(String sMemo) {
		this.sMemo = sMemo;
	}
	/* (non-Javadoc)
	 * @see com.ralretor.app.bo.Entity#parse(org.json.JSONObject)
	 */
	@Override
	public void parse(JSONObject json) { 
		// If "time" is absent, the fallback is the current time. Unlike ShiftDetailBo, a 0 value
		// is still formatted, as the epoch date.
		long timestamp = JSONUtils.getLong(json, "time", System.currentTimeMillis());
		this.time = DateUtils.date2String(new Date(timestamp), "MM-dd HH:mm");
		gave = JSONUtils.getDouble(json, "gave",0);
		should = JSONUtils.getDouble(json, "should",0);
		have = JSONUtils.getDouble(json, "have",0);
		add = JSONUtils.getDouble(json, "add",0);
		goods = JSONUtils.getDouble(json, "goods",0);
		leave = JSONUtils.getDouble(json, "leave",0);
		temp = JSONUtils.getDouble(json, "temp",0);
		// A missing key stores "", which getSShift then shows as "-- --". The same holds for
		// sMemo.
		sShift = JSONUtils.getString(json, "sShift", "");
		cDebt = JSONUtils.getDouble(json, "cDebt",0);
		cDispo = JSONUtils.getDouble(json, "cDispo",0);
		cRet = JSONUtils.getDouble(json, "cRet",0);
		cOther = JSONUtils.getDouble(json, "cOther",0);
		sMemo = JSONUtils.getString(json, "sMemo", "");
		// The refund count and fee default to 0, as do all amounts, so a zero cannot be told apart
		// from a missing key.
		backcount = JSONUtils.getInt(json, "backcount", 0);
		backfee = JSONUtils.getFloat(json, "backfee", 0);
	}
	/* (non-Javadoc)
	 * @see com.ralretor.app.bo.Entity#parse(android.database.Cursor)
	 */
	@Override
	public void parse(Cursor cursor) { 
		
	}
	
	
}
