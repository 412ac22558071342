/*
 * Backs a two-level expandable list of BarCashBo income entries: each top-level entry is a group,
 * and its manager list supplies that group's children. The count and lookup methods all go through
 * getGroup, which returns null for a position past the end of the list, so getChildrenCount and
 * getChild return zero or null instead of throwing. getGroupView and getChildView each fill a
 * BaseExpandItemLayout with a title and a money line built from the cash_xjsr template. Each row
 * view is tagged with its entry so click handlers can read it back.
 */
package com.ralretor.app.boss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralretor.app.adapter.RalretorBaseExpandableListAdapter;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.BarCashBo;
import com.ralretor.app.boss.ui.view.BaseExpandItemLayout;
import com.ralretor.app.boss.util.ConvertUtils;

import java.util.List;

public class IncomeTrendListAdapter extends RalretorBaseExpandableListAdapter<BarCashBo> {

    public IncomeTrendListAdapter(Context context, List<BarCashBo> list) {
        super(context, list);
    }

    @Override
    public int getGroupCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group and a null manager list both count as zero children, so such a group has
        // nothing to expand.
        BarCashBo barCashBo = (BarCashBo) getGroup(groupPosition);
        return barCashBo != null && barCashBo.manager != null ? barCashBo.manager.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list != null && list.size() > groupPosition ? list.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        BarCashBo barCashBo = (BarCashBo) getGroup(groupPosition);
        BarCashBo bo = null;
        if (barCashBo != null) {
            List<BarCashBo> childList = barCashBo.manager;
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
        BarCashBo cashBo = (BarCashBo) this.getChild(groupPosition, childPosition);
        BaseExpandItemLayout itemLayout = (BaseExpandItemLayout) convertView;

        // For a chain entry, template_chain is filled with barname; otherwise barname is shown
        // alone.
        String title = cashBo.isChain() ? context.getString(R.string.template_chain, cashBo.barname) : cashBo.barname;
        // The amount is formatted by ConvertUtils.getMoneyStr before it goes into the cash_xjsr
        // template.
        String content = context.getString(R.string.cash_xjsr, ConvertUtils.getMoneyStr(cashBo.money));

        // Child rows always pass false for the group flag and for showBar, and forward
        // isLastChild.
        itemLayout.setIsGroup(false, false, true, isLastChild);
        itemLayout.fillView(title, content);
        itemLayout.setTag(cashBo);
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new BaseExpandItemLayout(parent.getContext());
        }
        BarCashBo cashBo = (BarCashBo) this.getGroup(groupPosition);
        BaseExpandItemLayout itemLayout = (BaseExpandItemLayout) convertView;

        // A child row fills template_chain with barname, but a chain group fills it with barid.
        String title = cashBo.isChain() ? context.getString(R.string.template_chain, cashBo.barid) : cashBo.barname;
        String content;
        content = context.getString(R.string.cash_xjsr, ConvertUtils.getMoneyStr(cashBo.money));

        // noGroupCounter is inherited. It goes up by one each time a group with a null manager
        // list is drawn, so redrawing the same group adds to it again.
        if (cashBo.manager == null) {
            noGroupCounter++;
        }
        // showBar is true only for a group that has at least one manager when the group before it
        // has none. With groups [none, 2 managers, 3 managers], only position 1 gets the bar;
        // position 0 never does.
        Boolean showBar = false;
        if (cashBo.manager != null && cashBo.manager.size() > 0) {
            if (groupPosition == 0) {
                showBar = false;
            } else if (groupPosition > 0) {
                BarCashBo lastBo = (BarCashBo) this.getGroup(groupPosition - 1);
                if (lastBo.manager == null || lastBo.manager.size() == 0) {
                    showBar = true;
                } else {
                    showBar = false;
                }

            }
        } else {
            showBar = false;
        }
        itemLayout.setIsGroup(true, showBar, true, false);
        itemLayout.fillView(title, content);
        itemLayout.setTag(cashBo);
        return convertView;
    }
}
