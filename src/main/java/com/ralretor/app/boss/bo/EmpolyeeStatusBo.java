/*
 * Status entry with a text field and a nested list of the same type, forming a tree. Both parse
 * methods are empty, so its fields are set only directly.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**在班员工状态对象
 *  
 */
public class EmpolyeeStatusBo extends BaseListBo {

	public String others;
	public List<EmpolyeeStatusBo> manager;


	@Override
	public void parse(JSONObject json) throws JSONException {

	}

	@Override
	public void parse(Cursor cursor) {

	}

}
