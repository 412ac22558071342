/*
 * Reads barname, barid and money from JSON, with empty-string and zero defaults for missing keys;
 * the Cursor parse leaves all fields untouched.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.data.json.JSONUtils;

import org.json.JSONObject;

public class BarSaleListBo extends Entity {

    private static final long serialVersionUID = 1L;
    
    public String barName ; //分区名称
    public String barId; //分区ID
    public float money; //交易额

    @Override
    public void parse(JSONObject json) {
        barName = JSONUtils.getString(json, "barname", "");
        barId = JSONUtils.getString(json, "barid", "");
        // A missing money key gives 0.0, so the amount is never left unset after parse.
        money = JSONUtils.getFloat(json, "money", 0.0f);
    }

    @Override
    public void parse(Cursor cursor) {
        
    }

}
