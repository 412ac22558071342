/*
 * Parses a money summary: a "total" amount and a "bars" array whose elements become inner per-bar
 * money entries. A static JsonCreator hook creates the object and calls parse. Each entry runs its
 * base-class parse on the element and then reads its own amount. Cursor parsing does nothing.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.data.json.JSONUtils;
import com.ralretor.app.http.JsonCreator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyListBo extends Entity {

	private static final long serialVersionUID = 1937643193503075824L;


	private double total;
	private List<MoneyInfoBo> list;

	/**
	 * Inner non-static class, so each entry is tied to the outer MoneyListBo whose parse creates
	 * it.
	 */
	public class MoneyInfoBo extends BarBo {

		private static final long serialVersionUID = -7019692242367642503L;
		private double money;

		@Override
		public void parse(JSONObject json) throws JSONException {
			// Base fields are parsed first; a missing "money" then reads as 0.
			super.parse(json);
			money = JSONUtils.getDouble(json, "money", 0);
		}

		public double getMoney() {
			return money;
		}

		public void setMoney(double money) {
			this.money = money;
		}
	}

	@Override
	public void parse(JSONObject json) {
		// The total is read from its own key, not summed from the entries, so it need not equal
		// their sum.
		total = JSONUtils.getDouble(json, "total", 0);
		JSONArray bars = JSONUtils.getJSONArray(json, "bars");
		// An absent or empty "bars" array leaves list unassigned, null on a fresh object.
		if (bars != null && bars.length() > 0) {
			list = new ArrayList<MoneyInfoBo>();
			for (int i = 0; i < bars.length(); i++) {
				JSONObject bar;
				try {
					bar = bars.getJSONObject(i);
					if (bar != null) {
						MoneyInfoBo barBo = new MoneyInfoBo();
						barBo.parse(bar);
						list.add(barBo);
					}
				} catch (JSONException e) {
					// A failing element is logged and skipped; the rest still load.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void parse(Cursor cursor) {

	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public List<MoneyInfoBo> getList() {
		return list;
	}

	public void setList(List<MoneyInfoBo> list) {
		this.list = list;
	}

	public static final JsonCreator.EntityJsonCreator MONEYLIST_CREATOR = new JsonCreator.EntityJsonCreator() {

		@Override
		public Entity createFromJSONObject(JSONObject data) throws JSONException {
			MoneyListBo bo = null;
			// A null payload yields null.
			if (data != null) {
				bo = new MoneyListBo();
				bo.parse(data);
			}
			return bo;
		}
	};
}
