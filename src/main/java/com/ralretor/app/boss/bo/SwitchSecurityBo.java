/*
 * Holds the on/off state of the account security switch, read from the "state" key of a JSON
 * object. SWITCHSECURITY_CREATOR returns null for null input. Otherwise it returns a parsed
 * instance.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.data.json.JSONUtils;
import com.ralretor.app.http.JsonCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchSecurityBo extends Entity {

	/**
	 * Exceptions from parse are printed and swallowed, so a half-filled instance is returned
	 * instead of a failure.
	 */
	public static final JsonCreator.EntityJsonCreator SWITCHSECURITY_CREATOR = new JsonCreator.EntityJsonCreator() { 

		@Override
		public SwitchSecurityBo createFromJSONObject(JSONObject json) {
			SwitchSecurityBo bo = null;
			if(json != null){
				bo = new SwitchSecurityBo();
				try {
					bo.parse(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return bo;
		}
	};

	// 账号安全设置状态的开启和关闭  0 代表关闭，1代表开启
	private int state;

	@Override
	public void parse(JSONObject json) throws JSONException {
		if(json != null){
			// -1 is the value for a missing key, separate from the 0 and 1 described on the field.
			state = JSONUtils.getInt(json, "state", -1);
		}
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public void parse(Cursor cursor) { 
		
	}
}
