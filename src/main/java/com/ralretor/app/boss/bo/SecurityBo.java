/*
 * Reads a security string, a time string and a state code from JSON. A static creator hook builds
 * it and returns null for a null payload; cursor parsing does nothing.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.data.json.JSONUtils;
import com.ralretor.app.http.JsonCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityBo extends Entity {

	private static final long serialVersionUID = 1L;

	public String securityString;
	public String time;
	public int state;//(0表示申请已撤销，1表示已批准，-1表示未处理,2表示未申请)
	@Override
	public void parse(JSONObject json) {
		// Missing strings become empty rather than null.
		securityString = JSONUtils.getString(json, "security", "");
		time = JSONUtils.getString(json, "time", "");
		// A missing state defaults to -1, which by the field comment means unprocessed, so an
		// absent key reads as an unhandled request.
		state = JSONUtils.getInt(json, "state", -1);
	}

	@Override
	public void parse(Cursor cursor) {
	}

	public static final JsonCreator.EntityJsonCreator SECURITY_CREATOR = new JsonCreator.EntityJsonCreator() {

		@Override
		public Entity createFromJSONObject(JSONObject data) throws JSONException {
			SecurityBo bo = null;
			if (data != null) {
				bo = new SecurityBo();
				bo.parse(data);
			}
			return bo;
		}
	};
}
