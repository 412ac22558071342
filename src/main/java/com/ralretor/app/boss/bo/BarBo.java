/*
 * Holds one bar entry read from JSON, writes it back with toJson and bases equality on barId.
 * parse fills the scalar fields with defaults and appends to the phones, permission and
 * managerList lists. The JSON "manager" key holds strings and goes into managerList, while the
 * BarBo child list named manager is filled by neither parse nor toJson.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.data.json.JSONUtils;
import com.ralretor.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarBo extends Entity {

	private static final long serialVersionUID = -7949843741469660192L;
	// 分区名称
	public String barName;

	// 分区id
	public String barId;

	// 功能权限
	public List<String> permission;

	// 操作员
	public String operator;

	// 分区类型
	public int type;

	public int state;

	// 手机列表
	public final List<String> phones = new ArrayList<String>();

	// 管理员账号
	public List<String> managerList = new ArrayList<String>();

	// 子分区
	public List<BarBo> manager = new ArrayList<BarBo>();

	/**
	 * Both constructors replace permission and managerList with fresh empty lists, so parse can
	 * append to them without null checks.
	 */
	public BarBo(String barId, String barName) {
		this.barId = barId;
		this.barName = barName;
		permission = new ArrayList<String>();
		managerList = new ArrayList<String>();

	}

	public BarBo() {
		permission = new ArrayList<String>();
		managerList = new ArrayList<String>();
	}

	@Override
	public void parse(JSONObject json) throws JSONException {

		// Missing keys take the empty-string default passed here.
		barId = JSONUtils.getString(json, "barid", "");
		barName = JSONUtils.getString(json, "barname", "");

		int len = 0;

		// Entries are appended, not replaced, so parsing twice into the same instance duplicates
		// phones and permissions.
		JSONArray phonesJsonArray = JSONUtils.getJSONArray(json, "phones");
		if (phonesJsonArray != null) {

			len = phonesJsonArray.length();

			for (int i = 0; i < len; i++) {

				// Each element is cast to String, so a non-string element such as a number throws
				// ClassCastException.
				phones.add((String) phonesJsonArray.get(i));
			}
		}

		JSONArray permissionJsonArray = JSONUtils.getJSONArray(json, "permission");
		if (permissionJsonArray != null) {

			len = permissionJsonArray.length();

			for (int i = 0; i < len; i++) {

				permission.add((String) permissionJsonArray.get(i));
			}
		}
		operator = JSONUtils.getString(json, "operator", "");
		type = JSONUtils.getInt(json, "type", 0);
		state = JSONUtils.getInt(json, "state", 0);

		// The "manager" array holds account strings, so it fills managerList and not the BarBo
		// child list.
		JSONArray managerJsonArray = JSONUtils.getJSONArray(json, "manager");
		if (managerJsonArray != null) {

			len = managerJsonArray.length();

			for (int i = 0; i < len; i++) {

				managerList.add((String) managerJsonArray.get(i));

			}
		}

	}

	/**
	 * Writes the same keys that parse reads, with the three lists as JSON arrays, so the output
	 * can be parsed back into an equivalent BarBo.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("barid", barId);
		jsonObject.put("barname", barName);
		jsonObject.put("operator", operator);
		jsonObject.put("type", type);
		jsonObject.put("state", state);

		// 手机
		JSONArray phoneArray = new JSONArray();

		// The null check inside the loop condition turns a null list into an empty array.
		for (int i = 0; phones != null && i < phones.size(); i++) {
			phoneArray.put(phones.get(i));
		}

		jsonObject.put("phones", phoneArray);

		// 权限
		JSONArray permissionArray = new JSONArray();

		for (int i = 0; permission != null && i < permission.size(); i++) {
			permissionArray.put(permission.get(i));
		}
		jsonObject.put("permission", permissionArray);

		// 管理账号
		JSONArray managerArray = new JSONArray();

		for (int i = 0; managerList != null && i < managerList.size(); i++) {
			managerArray.put(managerList.get(i));
		}
		jsonObject.put("manager", managerArray);

		return jsonObject;
	}

	@Override
	public void parse(Cursor cursor) {
	}

	@Override
	public boolean equals(Object o) {
		boolean equal = false;
		// Equality depends only on barId, and both ids must be non-blank, so two objects with
		// blank ids are never equal, not even an object compared with itself.
		if (o != null && o instanceof BarBo) {

			BarBo other = (BarBo) o;

			if (StringUtils.isNotBlank(barId)
					&& StringUtils.isNotBlank(other.barId)
					&& barId.equals(other.barId)) {

				equal = true;

			}
		}

		return equal;
	}

	@Override
	public int hashCode() {
		// Hashes barId, the same field equals compares, so equal objects get equal hash codes.
		return barId.hashCode();
	}

}
