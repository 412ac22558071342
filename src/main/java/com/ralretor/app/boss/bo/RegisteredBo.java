/*
 * Reads a single result code from JSON through a static creator hook; cursor parsing does nothing.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.data.json.JSONUtils;
import com.ralretor.app.http.JsonCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredBo extends Entity {

	public int code;

	@Override
	public void parse(JSONObject json) throws JSONException {
		// A missing "code" yields -1, so a real -1 cannot be told apart from an absent key.
		code = JSONUtils.getInt(json, "code", -1);
	}

	@Override
	public void parse(Cursor cursor) {

	}

	public static final JsonCreator.EntityJsonCreator REGISTERED_CREATOR = new JsonCreator.EntityJsonCreator() {

		@Override
		public Entity createFromJSONObject(JSONObject data) throws JSONException {
			RegisteredBo registeredBo = null;
			// A null payload yields a null result.
			if (data != null) {
				registeredBo = new RegisteredBo();
				registeredBo.parse(data);
			}
			return registeredBo;
		}
	};
}
