/*
 * Holds cash and noncash amounts and a time read from JSON, and formats the time as a
 * month-and-day string for display.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.data.json.JSONUtils;
import com.ralretor.app.utils.DateUtils;

import java.util.Date;

import org.json.JSONObject;

public class BarSaleDetailsBo extends Entity{
    
    private static final long serialVersionUID = 1L;

    public float cash; //现金
    public float noncash; //非现金
    public long time; //时间
    
    @Override
    public void parse(JSONObject json) {
        this.cash = JSONUtils.getFloat(json, "cash", 0f);
        this.noncash = JSONUtils.getFloat(json, "noncash", 0f);
        // A missing time defaults to the moment of parsing.
        this.time = JSONUtils.getLong(json, "time", System.currentTimeMillis());
    }

    @Override
    public void parse(Cursor cursor) {
    }
    
    public String getDate(){
        // A zero time, for example on an instance that was never parsed, also falls back to now;
        // the result is a two-digit month and day joined by a dash.
        long time = this.time != 0l ? this.time : System.currentTimeMillis();
        return DateUtils.date2String(new Date(time), "MM-dd");
    }

}
