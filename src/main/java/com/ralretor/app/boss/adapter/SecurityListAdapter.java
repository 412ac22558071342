/*
 * Backs an expandable list of BarBo bars: each top-level BarBo is a group, and its manager list
 * holds the child bars. Counts and lookups go through getGroup, which returns null past the end of
 * the list, so an out-of-range or manager-less group has zero children. Rows show only a title;
 * the second text passed to fillView is always null. Each view is tagged with its BarBo for click
 * handlers.
 */
package com.ralretor.app.boss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralretor.app.adapter.RalretorBaseExpandableListAdapter;
import com.ralretor.app.boss.bo.BarBo;
import com.ralretor.app.boss.ui.view.BaseExpandItemLayout;

import java.util.List;

public class SecurityListAdapter extends RalretorBaseExpandableListAdapter<BarBo> {

    public SecurityListAdapter(Context context, List<BarBo> list) {
        super(context, list);
    }

    @Override
    public int getGroupCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        BarBo groupBo = (BarBo) getGroup(groupPosition);
        // A null group and a null manager list both give zero children.
        return groupBo != null && groupBo.manager != null ? groupBo.manager.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list != null && list.size() > groupPosition ? list.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        BarBo groupBo = (BarBo) getGroup(groupPosition);
        BarBo bo = null;
        if (groupBo != null) {
            List<BarBo> childList = groupBo.manager;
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
        BarBo barBo = (BarBo) this.getChild(groupPosition, childPosition);
        BaseExpandItemLayout itemLayout = (BaseExpandItemLayout) convertView;

        // A non-blank barName is used; a null name, or one that is empty or only whitespace after
        // trim, falls back to barId.
        String title = barBo.barName != null && barBo.barName.trim().length() > 0 ? barBo.barName : barBo.barId;

        // Child rows always pass false for the group flag and for showBar, and forward
        // isLastChild.
        itemLayout.setIsGroup(false, false, true, isLastChild);
        itemLayout.fillView(title, null);
        itemLayout.setTag(barBo);
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new BaseExpandItemLayout(parent.getContext());
        }
        BarBo barBo = (BarBo) this.getGroup(groupPosition);
        BaseExpandItemLayout itemLayout = (BaseExpandItemLayout) convertView;

        String title = barBo.barName != null && barBo.barName.trim().length() > 0 ? barBo.barName : barBo.barId;

        // noGroupCounter is inherited and goes up on every draw of a group whose manager list is
        // null.
        if (barBo.manager == null) {
            noGroupCounter++;
        }
        // The bar shows only for a group with managers whose previous group has none, and position
        // 0 never shows it. The same condition also replaces the title with a fixed label followed
        // by barId, so in [single bar, group with 2 managers] position 1 shows that label instead
        // of its name.
        Boolean showBar = false;
        if (barBo.manager != null && barBo.manager.size() > 0) {
            if (groupPosition == 0) {
                showBar = false;
            } else if (groupPosition > 0) {
                BarBo lastBo = (BarBo) this.getGroup(groupPosition - 1);
                if (lastBo.manager == null || lastBo.manager.size() == 0) {
                    showBar = true;
                    title = "连锁账号：" + barBo.barId;
                } else {
                    showBar = false;
                }

            }
        } else {
            showBar = false;
        }
        itemLayout.setIsGroup(true, showBar, true, false);
        itemLayout.fillView(title, null);
        itemLayout.setTag(barBo);
        return convertView;
    }
}
