/*
 * Reads the total, online, VIP-session and temporary-session counts for a bar from one JSON
 * object. TOTALONRATE_CREATOR returns null for null data. Otherwise it returns an instance filled
 * by parse.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.data.json.JSONUtils;
import com.ralretor.app.http.JsonCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**酒吧当前使用人数及上线率*/
public class TotalOnRateBo extends Entity {

	private static final long serialVersionUID = 5516799734743949839L;

	/**
	 * The null check happens here, so parse itself assumes a non-null object.
	 */
	public static final JsonCreator.EntityJsonCreator TOTALONRATE_CREATOR = new JsonCreator.EntityJsonCreator() { 

		@Override
		public Entity createFromJSONObject(JSONObject data)
				throws JSONException { 
			TotalOnRateBo totalOnRateBo = null;
			if(data == null){
				totalOnRateBo = null;
			}else{
				totalOnRateBo = new TotalOnRateBo();
				totalOnRateBo.parse(data);
			} 
			return totalOnRateBo;
		}
	};
	
	/**总在用人数*/
	private int total;
	/**当前在线人数*/
	private int online;
	/**vip session数*/
	private int vip;
	/**临时session数*/
	private int tmp;
	

	@Override
	public void parse(JSONObject json) {
		// Each count defaults to 0 when missing, so a 0 cannot be told apart from an absent key.
		// Nothing ties online, vip and tmp to total.
		total = JSONUtils.getInt(json, "total",0);
		online = JSONUtils.getInt(json, "online",0);
		vip = JSONUtils.getInt(json, "vip",0);
		tmp = JSONUtils.getInt(json, "tmp",0);
	}

	@Override
	public void parse(Cursor cursor) { 
		
	}
 
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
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
}
