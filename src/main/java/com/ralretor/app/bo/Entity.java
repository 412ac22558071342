/*
 * Base for data objects that fill themselves from a JSON object or from a cursor's current row.
 * They are Serializable so they can be stored in Bundles.
 */
package com.ralretor.app.bo;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 实体基类,可从 JSON 或数据库游标的当前行解析
 */
public abstract class Entity implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract void parse(JSONObject json) throws JSONException;

	public abstract void parse(Cursor cursor);
}
