/*
 * Parses a message list response: a remaining count plus a "msgs" array whose elements each become
 * a parsed MessageDetailBo. A static JsonCreator hook builds the object and calls parse. Cursor
 * parsing does nothing.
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

public class MessageListBo extends Entity {

	private static final long serialVersionUID = 7232936785144335763L;

	private int remainNum;
	private List<MessageDetailBo> detailList;

	@Override
	public void parse(JSONObject json) {
		// A missing "remainNum" reads as 0.
		remainNum = JSONUtils.getInt(json, "remainNum", 0);
		JSONArray array = JSONUtils.getJSONArray(json, "msgs");
		// An absent or empty "msgs" array leaves detailList unassigned, null on a fresh object, so
		// getDetailList can return null.
		if (array != null && array.length() > 0) {
			detailList = new ArrayList<MessageDetailBo>();
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject jsonObject = array.getJSONObject(i);
					if (jsonObject != null) {
						MessageDetailBo bo = new MessageDetailBo();
						bo.parse(jsonObject);
						detailList.add(bo);
					}
				} catch (JSONException e) {
					// An element that is not an object, or fails its own parse, is logged and
					// skipped, so later messages still load.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void parse(Cursor cursor) {

	}

	public int getRemainNum() {
		return remainNum;
	}

	public void setRemainNum(int remainNum) {
		this.remainNum = remainNum;
	}

	public List<MessageDetailBo> getDetailList() {
		return detailList;
	}

	public void setDetailList(List<MessageDetailBo> detailList) {
		this.detailList = detailList;
	}

	public static final JsonCreator.EntityJsonCreator MESSAGE_CREATOR = new JsonCreator.EntityJsonCreator() {

		@Override
		public Entity createFromJSONObject(JSONObject data) throws JSONException {
			MessageListBo bo = null;
			// A null payload gives a null result rather than an empty list object.
			if (data != null) {
				bo = new MessageListBo();
				bo.parse(data);
			}
			return bo;
		}
	};
}
