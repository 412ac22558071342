/*
 * Turns a response's "bars" array into a list of BarBo, each parsed by BarBo.parse.
 * BARLIST_CREATOR is the entry point that builds and parses a BarListBo from a response object. An
 * element that fails to parse is printed and skipped, and the rest are still read.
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

public class BarListBo extends Entity {

    private static final long serialVersionUID = 1L;
    
    /**
     * Returns null for null data, and otherwise an instance already filled by parse.
     */
    public static final JsonCreator.EntityJsonCreator BARLIST_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject data) throws JSONException {
            BarListBo barListBo = null;
            if (data != null) {
                barListBo = new BarListBo();
                barListBo.parse(data);
            }

            return barListBo;
        }
    };
    
    private List<BarBo> list ;
    
    @Override
    public void parse(JSONObject json) {
        JSONArray jsonArray_bar = JSONUtils.getJSONArray(json, "bars");
        // list stays null, not empty, when "bars" is missing or empty, so getList callers must
        // handle null.
        if(jsonArray_bar != null && jsonArray_bar.length() > 0){
            list = new ArrayList<BarBo>();
            JSONObject json_bar;
            for (int i = 0; i < jsonArray_bar.length(); i++) {
                try {
                    // The try sits inside the loop, so one bad element skips only itself: three
                    // entries with a bad second one give a list of two.
                    json_bar = jsonArray_bar.getJSONObject(i);
                    if(json_bar != null){
                        BarBo bo = new BarBo();
                        bo.parse(json_bar);
                        list.add(bo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void parse(Cursor cursor) {
        
    }

    public List<BarBo> getList() {
        return list;
    }

    public void setList(List<BarBo> list) {
        this.list = list;
    }

}
