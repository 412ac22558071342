/*
 * Holds the fields shared by list entries (barid, barname, operator, type) and classifies entries
 * by type; the parse methods are empty, so subclasses or callers fill the fields.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseListBo extends Entity {

	public String barid;
	public String barname;
	public String operator;
	public int type;
	
	@Override
	public void parse(JSONObject json) throws JSONException {
	}

	@Override
	public void parse(Cursor cursor) {
	}

	/**
	 * True only for type 0 or 1; type 2 gives false.
	 */
	public boolean isChain(){
		return (type == 0 || type == 1);
	}
}
