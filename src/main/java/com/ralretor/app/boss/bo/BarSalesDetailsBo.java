/*
 * Reads cash, noncash and time from JSON, with zero amounts and the current time as defaults; the
 * Cursor parse does nothing.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.data.json.JSONUtils;

import org.json.JSONObject;

public class BarSalesDetailsBo extends Entity {

    private static final long serialVersionUID = 1L;

    public float cash;// 现金
    public float noncash;// 非现金
    public long time;// 时间

    @Override
    public void parse(JSONObject json) {
        this.cash = JSONUtils.getFloat(json, "cash", 0f);
        this.noncash = JSONUtils.getFloat(json, "noncash", 0f);
        // The time default is taken when parse runs, so a missing key records the moment of
        // parsing.
        this.time = JSONUtils.getLong(json, "time", System.currentTimeMillis());
    }

    @Override
    public void parse(Cursor cursor) {
    }

}
