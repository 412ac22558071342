/*
 * Parses a response holding a "total" count and a "bars" array into a list of per-bar machine
 * counts. A static JsonCreator hook builds the object and calls parse, which walks the array and
 * turns each element into an inner detail object. Each detail object lets its base class parse the
 * element first, then reads its own counts. It then sets the bar name and id itself, so the values
 * read here replace anything the base parse assigned. Cursor parsing does nothing in either class.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;
import android.util.Log;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.data.json.JSONUtils;
import com.ralretor.app.http.JsonCreator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComputerInfoBo extends Entity{
	private static final long serialVersionUID = 3160810177555325273L;
	private long total;
	private List<ComputerInfoDetailBo> infoList;
	
	/**
	 * Inner non-static class, so each instance holds a reference to an outer ComputerInfoBo; the
	 * outer parse creates them from inside an instance method, where that reference is supplied
	 * implicitly.
	 */
	public class ComputerInfoDetailBo extends BarBo {
		
		private static final long serialVersionUID = -1675589782815476197L;
		private int olNum;// 在线机器数
		private int allNum;// 机器总数

		@Override
		public void parse(JSONObject json) throws JSONException {
			// Runs before the reads below, so the name and id read here win over any the base
			// class set.
			super.parse(json);
			// Missing counts read as 0, and a missing name or id reads as an empty string.
			olNum = JSONUtils.getInt(json, "online", 0);
			allNum = JSONUtils.getInt(json, "machines", 0);
			barName = JSONUtils.getString(json, "barname", "");
			barId = JSONUtils.getString(json, "barid", "");
			
		}

		@Override
		public void parse(Cursor cursor) {
			
		}
		
		public int getOlNum() {
			return olNum;
		}
		public void setOlNum(int olNum) {
			this.olNum = olNum;
		}
		public int getAllNum() {
			return allNum;
		}
		public void setAllNum(int allNum) {
			this.allNum = allNum;
		}
	}
	@Override
	public void parse(JSONObject json) {
		Log.d("hzm", "json ="+json);
		total = JSONUtils.getLong(json, "total", 0);
		JSONArray bars = JSONUtils.getJSONArray(json, "bars");
		// When "bars" is absent or empty, infoList is not assigned and stays null on a fresh
		// object, so callers must check for null rather than for an empty list.
		if (bars != null && bars.length() > 0) {
			infoList = new ArrayList<ComputerInfoBo.ComputerInfoDetailBo>();
			for (int i = 0; i < bars.length(); i++) {
				JSONObject bar;
				try {
					bar = bars.getJSONObject(i);
					if (bar != null) {
						ComputerInfoDetailBo barBo = new ComputerInfoDetailBo();
						barBo.parse(bar);
						infoList.add(barBo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void parse(Cursor cursor) {
		
	}
	
	public static final JsonCreator.EntityJsonCreator COMPUTERINFO_CREATOR = new JsonCreator.EntityJsonCreator() {

		@Override
		public Entity createFromJSONObject(JSONObject data) throws JSONException {
			ComputerInfoBo bo = null;
			// A null payload yields a null result rather than an empty object.
			if (data != null) {
				bo = new ComputerInfoBo();
				bo.parse(data);
			}
			return bo;
		}
	};

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public List<ComputerInfoDetailBo> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<ComputerInfoDetailBo> infoList) {
		this.infoList = infoList;
	}
}
