/*
 * Plain holder for a total and a list of status entries. Both parse methods are empty, so the
 * public fields are only set by direct assignment.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeStatusListBo extends Entity{

	public int total;
	public List<EmpolyeeStatusBo> bars;

	
	@Override
	public void parse(JSONObject json) throws JSONException {
		
	}

	@Override
	public void parse(Cursor cursor) {
		
	}

}
