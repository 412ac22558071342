/*
 * Builds an Entity through fastjson: the org.json object is turned back into a string, and
 * fastjson binds it onto clazz.
 */
package com.ralretor.app.boss.bo;

import com.alibaba.fastjson.JSON;
import com.ralretor.app.bo.Entity;
import com.ralretor.app.http.JsonCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class BossEntityJsonNewCreator<T extends Entity> implements JsonCreator.EntityJsonCreator {

	private Class<? extends Entity> clazz;

	public BossEntityJsonNewCreator(Class<? extends Entity> clazz) {
		this.clazz = clazz;
	}

	@Override
	public Entity createFromJSONObject(JSONObject data) throws JSONException {
		if (data == null || data.length() == 0)
			return null;
		String jsonData = data.toString();
		// fastjson fills fields by property name, so the entity's own parse method is not called
		// on this path.
		return JSON.parseObject(jsonData, clazz);
	}
}
