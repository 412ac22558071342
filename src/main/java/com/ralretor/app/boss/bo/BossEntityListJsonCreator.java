package com.ralretor.app.boss.bo;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.data.json.JSONUtils;
import com.ralretor.app.http.JsonCreator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds each element of the array under arrayKey reflectively and fills it through its own parse
 * method. Null when data is null or holds no such array; elements whose class cannot be built are
 * skipped.
 */
public class BossEntityListJsonCreator<T extends Entity> implements JsonCreator.EntityListJsonCreator {

	private Class<T> clazz;
	private String arrayKey;

	public BossEntityListJsonCreator(Class<T> clazz) {
		this(clazz, "list");
	}

	public BossEntityListJsonCreator(Class<T> clazz, String arrayKey) {
		this.clazz = clazz;
		this.arrayKey = arrayKey;
	}

	@Override
	public List<? extends Entity> createFromJSONObject(JSONObject data) throws JSONException {
		JSONArray array = JSONUtils.getJSONArray(data, arrayKey);
		if (array == null) {
			return null;
		}
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			T entity;
			try {
				entity = clazz.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			entity.parse(array.getJSONObject(i));
			list.add(entity);
		}
		return list;
	}
}
