/*
 * Message detail built from JSON through MESSAGE_CREATOR, which returns null for null data and
 * otherwise calls parse. parse keeps the title and the content, each defaulting to an empty
 * string, and turns the millisecond time into a date string. The cursor form does nothing.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.data.json.JSONUtils;
import com.ralretor.app.http.JsonCreator;
import com.ralretor.app.utils.DateUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情: JSON键 title、content(HTML片段)、time(毫秒).
 */
public class MessageDetailBo extends Entity {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String date;

	@Override
	public void parse(JSONObject json) {
		title = JSONUtils.getString(json, "title", "");
		content = JSONUtils.getString(json, "content", "");
		// A missing time falls back to the current moment, so the detail shows now instead of
		// failing.
		date = DateUtils.convertDateToString(new Date(JSONUtils.getLong(json, "time", System.currentTimeMillis())));
	}

	@Override
	public void parse(Cursor cursor) {
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Null data yields null; otherwise parse fills the new object.
	 */
	public static final JsonCreator.EntityJsonCreator MESSAGE_CREATOR = new JsonCreator.EntityJsonCreator() {

		@Override
		public Entity createFromJSONObject(JSONObject data) throws JSONException {
			MessageDetailBo bo = null;
			if (data != null) {
				bo = new MessageDetailBo();
				bo.parse(data);
			}
			return bo;
		}
	};
}
