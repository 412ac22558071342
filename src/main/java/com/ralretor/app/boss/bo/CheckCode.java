/*
 * Holds a numeric code and a message read from a response; CHECKCODE_CREATOR builds and parses one
 * from a JSON object.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.data.json.JSONUtils;
import com.ralretor.app.http.JsonCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCode extends Entity {
	
	public int code;
	
	public String msg;

	public static final JsonCreator.EntityJsonCreator CHECKCODE_CREATOR = new JsonCreator.EntityJsonCreator() {
		@Override
		public Entity createFromJSONObject(JSONObject data) throws JSONException {
          CheckCode checkCode = null;
			// Null data gives null; any other object gives a parsed CheckCode.
			if (data != null) {
				checkCode = new CheckCode();
				checkCode.parse(data);
			}

			return checkCode;
		}
	};

	@Override
	public void parse(JSONObject json) throws JSONException {
        // A response without a code reads as -1, not 0, and a missing msg becomes the empty
        // string.
        this.code = JSONUtils.getInt(json, "code", -1);
        this.msg = JSONUtils.getString(json, "msg", "");
	}

	@Override
	public void parse(Cursor cursor) {
		
	}
}
