/*
 * Holds a bar list as a public field; both parse methods are empty, so bars stays null unless
 * assigned directly.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;

import java.util.List;

import org.json.JSONObject;

public class SecurityListBo extends Entity{

	public List<BarBo> bars;

	@Override
	public void parse(JSONObject json) {
	}

	@Override
	public void parse(Cursor cursor) {
		
	}

}
