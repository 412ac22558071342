/*
 * Adds online and machines counts and a nested manager list to BaseListBo; the parse methods are
 * empty, so these keep their defaults until assigned.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BarOnRateBo extends BaseListBo {

	public int online;
	public int machines;

	public List<BarOnRateBo> manager;
	
	@Override
	public void parse(JSONObject json) throws JSONException {
	}

	@Override
	public void parse(Cursor cursor) {

	}
}
