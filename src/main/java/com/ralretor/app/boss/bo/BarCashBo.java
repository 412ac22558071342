/*
 * Extends BaseListBo with a money amount and a nested manager list of the same type; its parse
 * methods are empty, so fields keep their defaults unless assigned directly.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BarCashBo extends BaseListBo{
	
	public float money;
	
	public List<BarCashBo> manager;
	
	@Override
	public void parse(JSONObject json) throws JSONException {
	}

	@Override
	public void parse(Cursor cursor) {
	}
}
