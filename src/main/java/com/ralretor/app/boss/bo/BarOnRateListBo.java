/*
 * Wraps a total and a list of BarOnRateBo; both parse methods are empty, so neither field is
 * filled from JSON or a Cursor here.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BarOnRateListBo extends Entity {

	public int total;
	
	public List<BarOnRateBo> bars;
	
	@Override
	public void parse(JSONObject json) throws JSONException {
	}

	@Override
	public void parse(Cursor cursor) {
		
	}

}
