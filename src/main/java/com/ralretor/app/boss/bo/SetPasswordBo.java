/*
 * Reads a result code and message from JSON through a static creator hook; cursor parsing does
 * nothing.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.data.json.JSONUtils;
import com.ralretor.app.http.JsonCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPasswordBo extends Entity {

	public int code;
	public String msg;

	@Override
	public void parse(JSONObject json) throws JSONException {
		// A missing code gives -1 and a missing msg gives an empty string, so msg is never null
		// after parse.
		code = JSONUtils.getInt(json, "code", -1);
		msg = JSONUtils.getString(json, "msg", "");
	}

	@Override
	public void parse(Cursor cursor) {

	}

	public static final JsonCreator.EntityJsonCreator SETPASSWORD_CREATOR = new JsonCreator.EntityJsonCreator() {

		@Override
		public Entity createFromJSONObject(JSONObject data) throws JSONException {
			SetPasswordBo setPasswordBo = null;
			// A null payload yields a null result.
			if (data != null) {
				setPasswordBo = new SetPasswordBo();
				setPasswordBo.parse(data);
			}
			return setPasswordBo;
		}
	};
}
