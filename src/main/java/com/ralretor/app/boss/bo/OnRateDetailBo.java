/*
 * Parses online-rate details: a time, two integer counts, and an "areaList" array whose elements
 * become AreaOnLineBo entries. A static JsonCreator hook creates the object and calls parse.
 * Cursor parsing does nothing.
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

public class OnRateDetailBo extends Entity {

	private static final long serialVersionUID = 5516799734743949839L;
	private long time;
	private int vip;
	private int tmp;
	private List<AreaOnLineBo> areaOnLineBoList;

	/**
	 * 数据解析相关内容
	 */
	public static final JsonCreator.EntityJsonCreator ONRATEDETAIL_CREATOR = new JsonCreator.EntityJsonCreator() {

		@Override
		public Entity createFromJSONObject(JSONObject data) throws JSONException {
			OnRateDetailBo bo = null;
			// A null payload gives a null result.
			if (data != null) {
				bo = new OnRateDetailBo();
				bo.parse(data);
			}
			return bo;
		}
	};

	@Override
	public void parse(JSONObject json) {
		// A missing time reads as 0 here, unlike the detail classes that fall back to the current
		// clock.
		time = JSONUtils.getLong(json, "time", 0);
		vip = JSONUtils.getInt(json, "vip", 0);
		tmp = JSONUtils.getInt(json, "tmp", 0);
		JSONArray areaList = JSONUtils.getJSONArray(json, "areaList");
		// An absent "areaList" leaves the list null on a fresh object; an empty array gives an
		// empty list.
		if (areaList != null) {
			JSONObject jsonObj;
			// Capacity is preset to the array length, since each element adds at most one entry.
			areaOnLineBoList = new ArrayList<AreaOnLineBo>(areaList.length());
			for (int i = 0; i < areaList.length(); i++) {
				try {
					// A non-object element throws, is logged and is skipped. The area fields are
					// set directly, defaulting to "" and 0.
					jsonObj = areaList.getJSONObject(i);
					AreaOnLineBo areaOnLineBo = new AreaOnLineBo();
					areaOnLineBo.name = JSONUtils.getString(jsonObj, "name",
							"");
					areaOnLineBo.online = JSONUtils.getInt(jsonObj, "online", 0);
					areaOnLineBo.total = JSONUtils.getInt(jsonObj, "total", 0);
					areaOnLineBoList.add(areaOnLineBo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void parse(Cursor cursor) {
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}
	
	public int getTmp() {
		return tmp;
	}

	public void setTmp(int tmp) {
		this.tmp = tmp;
	}

	public List<AreaOnLineBo> getAreaOnLineBoList() {
		return areaOnLineBoList;
	}

	public void setAreaOnLineBoList(List<AreaOnLineBo> areaOnLineBoList) {
		this.areaOnLineBoList = areaOnLineBoList;
	}

}
