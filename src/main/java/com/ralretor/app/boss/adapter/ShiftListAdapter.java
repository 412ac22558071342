/*
 * Renders a two-level expandable list of ShiftBo, where each top-level item is a group and its
 * manager list supplies that group's children. The count and lookup methods read the same lists
 * and return zero or null for a null list or an index at or past the end. The two view methods
 * reuse or create a BaseExpandItemLayout and pick a label: the chain template filled with barid
 * for type 0 or 1, otherwise barname. When hasShift is 1 they show a two-decimal money value and a
 * time; otherwise they show the not-shift text. Each row is tagged with its ShiftBo, and group
 * rows also decide on a divider, the arrow and the date area.
 */
package com.ralretor.app.boss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralretor.app.adapter.RalretorBaseExpandableListAdapter;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.ShiftBo;
import com.ralretor.app.boss.ui.view.BaseExpandItemLayout;
import com.ralretor.app.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class ShiftListAdapter  extends RalretorBaseExpandableListAdapter<ShiftBo> {

	public ShiftListAdapter(Context context , List<ShiftBo> list) {
		super(context, list);
	}
    
    @Override
    public int getGroupCount() {
        // A null backing list reports zero groups instead of throwing.
        return list != null ? list.size() : 0;
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
        ShiftBo groupBo = (ShiftBo)getGroup(groupPosition);
        // Children are the group's manager entries; a null group or a null manager list gives zero
        // children.
        return ( groupBo != null && groupBo.manager != null) ? groupBo.manager.size() : 0 ;
    }
    
    @Override
    public Object getGroup(int groupPosition) {
        // Returns null once groupPosition reaches the size, e.g. position 3 of a 3-item list.
        return list != null && list.size() > groupPosition ? list.get(groupPosition) : null;
    }
    
    @Override
    public Object getChild(int groupPosition,  int childPosition) {
        ShiftBo groupBo = (ShiftBo)getGroup(groupPosition);
        ShiftBo shiftBo = null;
        if(groupBo != null){
            List<ShiftBo> childList = groupBo.manager;
            // An out-of-range child index leaves shiftBo null instead of throwing from List.get.
            if(childList != null && childList.size() > childPosition){
                shiftBo = childList.get(childPosition);
            }
        }
        return shiftBo;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        // Recycled rows are cast back to BaseExpandItemLayout, so every row must be created as
        // one.
        if(convertView == null){
            convertView = new BaseExpandItemLayout(parent.getContext());
        }
        ShiftBo shiftBo = (ShiftBo)getChild(groupPosition, childPosition);
        BaseExpandItemLayout layout = (BaseExpandItemLayout) convertView;
        
        String name = "";
        // isChain is true for type 0 or 1, so those rows show the template filled with barid
        // instead of barname.
        if(shiftBo.isChain()){
            name = context.getString(R.string.template_chain, shiftBo.barid);
        }else{
            name = shiftBo.barname;
        }
        String content = "";
        
        if(shiftBo.hasShift == 1){//只有当日结的状态为1时才显示日结时间，否则显示"未日结"
            // The "0.00" pattern always gives two decimals, e.g. money 12.5 becomes "12.50" and 3
            // becomes "3.00".
            DecimalFormat df   = new DecimalFormat("0.00");
            String moneyStr   =   df.format(shiftBo.money);
            content = context.getString(R.string.shift_value, moneyStr);
            long timeMillis;
            try{
                // time is read as epoch milliseconds; a null or non-numeric string throws
                // NumberFormatException, and the row then shows the current time instead.
                timeMillis = Long.valueOf(shiftBo.time);
            }catch(NumberFormatException e){
                timeMillis = System.currentTimeMillis();
            }
            String time = DateUtils.convertDateToStringNoYear(new Date(timeMillis));
            layout.setTime(time);
        }else{
            content = context.getString(R.string.not_shift);
            // The time is cleared explicitly so a recycled row does not keep the date of the row
            // it showed before.
            layout.setTime("");
        }
        // Child rows are marked as non-group rows with no divider, and isLastChild is passed
        // through.
        layout.setIsGroup(false,false,true,isLastChild);
        layout.fillView(name, content);
        // Tagging the view with its ShiftBo lets code that holds only the row get back the bound
        // item.
        layout.setTag(shiftBo);
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = new BaseExpandItemLayout(parent.getContext());
        }
        ShiftBo shiftBo = (ShiftBo)getGroup(groupPosition);
        BaseExpandItemLayout layout = (BaseExpandItemLayout) convertView;
        String name = "";
        if(shiftBo.isChain()){
            name = context.getString(R.string.template_chain, shiftBo.barid);
        }else{
            name = shiftBo.barname;
        }
        String content = "";
        if(shiftBo.hasShift == 1){
          DecimalFormat df   = new DecimalFormat("0.00");
          String moneyStr   =   df.format(shiftBo.money);
            content = context.getString(R.string.shift_value, moneyStr);
            long timeMillis;
            try{
                timeMillis = Long.valueOf(shiftBo.time);
            }catch(NumberFormatException e){
                timeMillis = System.currentTimeMillis();
            }
            String time = DateUtils.convertDateToStringNoYear(new Date(timeMillis));
            layout.setTime(time);
        }else{
            content = context.getString(R.string.not_shift);
            layout.setTime("");
        } 
        
        // noGroupCounter is incremented on every bind of a group with a null manager list, redraws
        // of the same group included.
        if(shiftBo.manager == null){
            noGroupCounter++;
        }

        Boolean hasDivider = false;
        // A divider is shown only for a group with children whose previous group has none: for
        // groups [A with no children, B with 2], B gets a divider. The first group never gets one.
        if(shiftBo.manager != null && shiftBo.manager.size() > 0 ){
            if(groupPosition == 0){ //第一个组
               hasDivider = false;
            }else if(groupPosition > 0){ //其余的组查看上一个组是否有子节点
                ShiftBo lastBo = (ShiftBo) getGroup(groupPosition - 1);
                if(lastBo.manager == null || lastBo.manager.size() == 0){ //上一个组没有子节点
                    hasDivider = true;
                }
            }
        }
        Boolean isShowArrowView = true; //是否显示收缩展开图标
        // The date area is set back to visible first, because a recycled row hidden for a type 0
        // or 1 group would otherwise stay hidden.
        layout.getDateLayout().setVisibility(View.VISIBLE);
        // This is the same type test as isChain, so chain groups show neither the expand arrow nor
        // the date area.
        if(shiftBo.type == 0 || shiftBo.type ==1 ){   
            isShowArrowView = false;
            layout.getDateLayout().setVisibility(View.GONE);
        }
        layout.setIsGroup(true,hasDivider,isShowArrowView,false);
        layout.fillView(name, content);
        layout.setTag(shiftBo);
        return convertView;
    }
}
