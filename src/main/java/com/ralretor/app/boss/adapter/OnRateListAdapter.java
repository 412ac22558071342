/*
 * Backs an expandable list of BarOnRateBo online-rate entries: each top-level entry is a group,
 * and its manager list supplies the children. Counts and lookups go through getGroup, which
 * returns null past the end of the list, so out-of-range positions give zero children or a null
 * child. Group and child rows both show a title and a computer_info line made from the online and
 * machines counts. Group rows also decide whether to show a separator bar, an arrow and the date
 * area.
 */
package com.ralretor.app.boss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralretor.app.adapter.RalretorBaseExpandableListAdapter;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.BarOnRateBo;
import com.ralretor.app.boss.ui.view.BaseExpandItemLayout;

import java.util.List;

public class OnRateListAdapter extends RalretorBaseExpandableListAdapter<BarOnRateBo> {

    public OnRateListAdapter(Context context, List<BarOnRateBo> list) {
        super(context, list);
    }

    @Override
    public int getGroupCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        BarOnRateBo groupBo = (BarOnRateBo) getGroup(groupPosition);
        // A missing group or a null manager list both give zero children.
        return groupBo != null && groupBo.manager != null ? groupBo.manager.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list != null && list.size() > groupPosition ? list.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        BarOnRateBo groupBo = (BarOnRateBo) getGroup(groupPosition);
        BarOnRateBo bo = null;
        if (groupBo != null) {
            List<BarOnRateBo> childList = groupBo.manager;
            if (childList != null && childList.size() > childPosition) {
                bo = childList.get(childPosition);
            }
        }
        return bo;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new BaseExpandItemLayout(parent.getContext());
        }
        BarOnRateBo rateBo = (BarOnRateBo) this.getChild(groupPosition, childPosition);
        BaseExpandItemLayout itemLayout = (BaseExpandItemLayout) convertView;

        // For a chain entry, template_chain is filled with barid; otherwise barname is shown.
        String title = rateBo.isChain() ? context.getString(R.string.template_chain, rateBo.barid) : rateBo.barname;
        // computer_info takes online first and machines second, for example 12 and 40.
        String content = context.getString(R.string.computer_info, rateBo.online, rateBo.machines);

        // Child rows always pass false for the group flag and for showBar, and forward
        // isLastChild.
        itemLayout.setIsGroup(false, false, true, isLastChild);
        itemLayout.fillView(title, content);
        itemLayout.setTag(rateBo);
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new BaseExpandItemLayout(parent.getContext());
        }
        BarOnRateBo rateBo = (BarOnRateBo) getGroup(groupPosition);
        BaseExpandItemLayout itemLayout = (BaseExpandItemLayout) convertView;

        String title = rateBo.isChain() ? context.getString(R.string.template_chain, rateBo.barid) : rateBo.barname;
        String content;
        content = context.getString(R.string.computer_info, rateBo.online, rateBo.machines);

        // noGroupCounter is inherited. It goes up on every draw of a group whose manager list is
        // null, including redraws.
        if (rateBo.manager == null) {
            noGroupCounter++;
        }
        // The bar shows only when this group has managers and the group before it has none. For
        // groups [none, 3 managers], position 1 shows it; position 0 never does.
        Boolean showBar = false;
        if (rateBo.manager != null && rateBo.manager.size() > 0) {
            if (groupPosition == 0) {
                showBar = false;
            } else if (groupPosition > 0) {
                BarOnRateBo lastBo = (BarOnRateBo) this.getGroup(groupPosition - 1);
                if (lastBo.manager == null || lastBo.manager.size() == 0) {
                    showBar = true;
                } else {
                    showBar = false;
                }

            }
        } else {
            showBar = false;
        }

        Boolean showArrow = true;
        // The date area is set visible first because a recycled view may still have it hidden from
        // an earlier type 0 or 1 row.
        itemLayout.getDateLayout().setVisibility(View.VISIBLE);
        // For type 0 or type 1, the arrow and the date area are both hidden.
        if (rateBo.type == 0 || rateBo.type == 1) {
            showArrow = false;
            itemLayout.getDateLayout().setVisibility(View.GONE);
        }
        itemLayout.setIsGroup(true, showBar, showArrow, false);
        itemLayout.fillView(title, content);
        itemLayout.setTag(rateBo);
        return convertView;
    }
}
