/*
 * Reads the "bars" array into NetBarBo items holding barid, barname and isoperator. NetBarBo is a
 * non-static inner class, so each item is created through and keeps a reference to the BarsBo that
 * parsed it.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarsBo extends Entity {
	
	private ArrayList<NetBarBo> list ;

	@Override
	public void parse(JSONObject json) throws JSONException {
		// The strict getJSONArray, getString and getInt calls throw JSONException on a missing
		// key, which abandons the remaining elements; a null json leaves list unchanged.
		if(json != null){
			//获取分区信息
			JSONArray array = json.getJSONArray("bars");
			for (int i = 0; i < array.length(); i++) {
				NetBarBo bo = new NetBarBo();
				bo.setBarId(array.getJSONObject(i).getString("barid"));
				bo.setBarName(array.getJSONObject(i).getString("barname"));
				bo.setIsoperator(array.getJSONObject(i).getInt("isoperator"));
				// list is created on the first element, so an empty "bars" array leaves getList
				// returning null.
				if(list == null){
					list = new ArrayList<BarsBo.NetBarBo>();
				}
				list.add(bo);
			}
		}
	}

	@Override
	public void parse(Cursor cursor) {
	}
	
	public ArrayList<NetBarBo> getList() {
		return list;
	}

	/**
	 * NetBarBo's own parse methods are empty, so its fields are set only through the setters
	 * called by the outer parse.
	 */
	public class NetBarBo extends Entity{

		private String barId;
		private String barName;
		private int isoperator;
		
		public int getIsoperator() {
      return isoperator;
    }

    public void setIsoperator(int isoperator) {
      this.isoperator = isoperator;
    }

    public void setBarId(String barId) {
			this.barId = barId;
		}

		public void setBarName(String barName) {
			this.barName = barName;
		}

		public String getBarId() {
			return barId;
		}

		public String getBarName() {
			return barName;
		}

		@Override
		public void parse(JSONObject json) throws JSONException {
			
		}

		@Override
		public void parse(Cursor cursor) {
			
		}
		
	}

}
