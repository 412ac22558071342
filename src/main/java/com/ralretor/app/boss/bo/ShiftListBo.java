/*
 * Carries a total count and a page of ShiftBo rows in public fields. Neither parse method assigns
 * them, so whoever builds an instance must set total and bars directly.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShiftListBo extends Entity {

	/**
	 * 获取值班排版总获取数
	 */
	public int total;

	/**
	 * 当前请求的列表数据
	 */
	public List<ShiftBo> bars;

	/**
	 * @see com.ralretor.app.bo.Entity#parse(org.json.JSONObject)
	 */
	@Override
	public void parse(JSONObject json) throws JSONException {
	}

	/**
	 * @see com.ralretor.app.bo.Entity#parse(android.database.Cursor)
	 */
	@Override
	public void parse(Cursor cursor) {
	}
}
