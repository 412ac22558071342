/*
 * Carries a name with an online count and a total count; both parse methods leave the fields
 * untouched, so values come only from direct assignment.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;

import org.json.JSONObject;

public class AreaOnLineBo extends Entity{
    
    private static final long serialVersionUID = 1L;

    public String name; //门店或分区名称
    public int online; //在线机器数
    public int total; //总机器数

    @Override
    public void parse(JSONObject json) {
        
    }

    @Override
    public void parse(Cursor cursor) {
        
    }

}
