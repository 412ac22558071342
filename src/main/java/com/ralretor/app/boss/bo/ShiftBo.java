/*
 * Shift entry built on BaseListBo with a time, shift flag, refund amount and nested managers; its
 * parse methods are empty. A static helper searches a bar list for the bar matching an id and for
 * the bar whose managers include that id.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShiftBo extends BaseListBo{
	
	public String time;
	public int hasShift;//是否有排班(1,必须要上班,2,根据排班情况决定是否要上班)
	public float money;//返还金额
	public List<ShiftBo> manager;

	@Override
	public void parse(JSONObject json) throws JSONException {
		
	}

	@Override
	public void parse(Cursor cursor) {
		
	}
	@Override
	public String toString() {
		// Uses the inherited barid, barname, operator and type fields.
		return barid + " , " + barname + " , " + operator + " , " + type;
	}
	/**
	 * Returns a two-slot array: slot 1 copies the bar whose barId or operator equals barid, slot 0
	 * the bar with a matching manager. Unfound slots stay null, and null or empty input returns
	 * both null. A bar that matches itself is not searched for managers, and later matches
	 * overwrite earlier ones. For example, list [A with manager M] and barid equal to M's barId
	 * gives [A, null].
	 */
	public static ShiftBo[] getParentAndChildShiftBo(List<BarBo> barBoList,String barid){
		ShiftBo[] shiftBo = new ShiftBo[2];
		if (barBoList ==null || barBoList.isEmpty() || TextUtils.isEmpty(barid)) {
			return shiftBo;
		}else{
			for (int i = 0; i < barBoList.size(); i++) {
				BarBo barBo = barBoList.get(i);
				if (barid.equals(barBo.barId) || barid.equals(barBo.operator)) {
					shiftBo[1] = new ShiftBo();
					shiftBo[1].barid = barBo.barId;
					shiftBo[1].barname = barBo.barName;
					shiftBo[1].operator = barBo.operator;
					shiftBo[1].type = barBo.type;
				}else if(barBo.manager != null && !barBo.manager.isEmpty()){
					// the parent bar is the one whose managers include the given id
					for (BarBo bo : barBo.manager) {
						if (barid.equals(bo.barId) || barid.equals(bo.operator)) {
							shiftBo[0] = new ShiftBo();
							shiftBo[0].barid = barBo.barId;
							shiftBo[0].barname = barBo.barName;
							shiftBo[0].operator = barBo.operator;
							shiftBo[0].type = barBo.type;
						}
					}
					
					
				}
			}
		return shiftBo;
	}

	}
}
