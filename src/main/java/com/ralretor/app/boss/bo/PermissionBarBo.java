/*
 * Both parse methods are empty, so the permission strings and bar list are filled only by direct
 * assignment and otherwise stay null.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 权限信息下面的subsys分为两部分，分别是bars和permission
 *  
 */
public class PermissionBarBo extends Entity{
	
	public List<String> permission;
	public List<BarBo> bars;

	@Override
	public void parse(JSONObject json) throws JSONException {
	}

	@Override
	public void parse(Cursor cursor) {
		
	}

}
