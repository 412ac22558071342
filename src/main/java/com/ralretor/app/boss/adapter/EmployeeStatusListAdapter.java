/*
 * Backs an expandable list of employee status per bar: each EmpolyeeStatusBo is a group, and its
 * manager list holds the children. Both levels share BaseExpandItemLayout, and their content is
 * the employee_number string filled with the "online" value read from the JSON text in others.
 * Groups of type 0 or 1 hide the date layout and the arrow. Every bound view is tagged with its
 * status entry.
 */
package com.ralretor.app.boss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralretor.app.adapter.RalretorBaseExpandableListAdapter;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.EmpolyeeStatusBo;
import com.ralretor.app.boss.ui.view.BaseExpandItemLayout;
import com.ralretor.app.data.json.JSONUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeStatusListAdapter extends
		RalretorBaseExpandableListAdapter<EmpolyeeStatusBo> {

	public EmployeeStatusListAdapter(Context context,
			List<EmpolyeeStatusBo> list) {
		super(context, list);
	}

	@Override
	public int getGroupCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group or a null manager list counts as zero children.
		EmpolyeeStatusBo groupBo = (EmpolyeeStatusBo) getGroup(groupPosition);
		return groupBo != null && groupBo.manager != null ? groupBo.manager
				.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// A position beyond the list returns null instead of throwing.
		return (list != null && list.size() > groupPosition) ? list
				.get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		EmpolyeeStatusBo groupBo = (EmpolyeeStatusBo) getGroup(groupPosition);
		if (groupBo != null) {
			List<EmpolyeeStatusBo> childList = groupBo.manager;
			if (childList != null && childList.size() > childPosition)
				return childList.get(childPosition);
		}
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Groups and children share BaseExpandItemLayout, so any recycled view is reused.
			// setIsGroup resets its mode on every bind.
			convertView = new BaseExpandItemLayout(parent.getContext());
		}
		EmpolyeeStatusBo statusBo = (EmpolyeeStatusBo) getChild(groupPosition, childPosition);
		BaseExpandItemLayout layout = (BaseExpandItemLayout) convertView;

		// Children fill the chain template with barid, as groups do.
		String title = statusBo.isChain() ? context.getString(
				R.string.template_chain, statusBo.barid) : statusBo.barname;

		String online = "";
		// others is parsed only when it is non-null and non-empty. On a JSONException the trace is
		// printed and online stays empty, so the row still shows the template with a blank value.
		if (statusBo.others!=null&&!"".equals(statusBo.others)) {
			try {
				JSONObject object = new JSONObject(statusBo.others);
				online = JSONUtils.getString(object, "online", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		String content = context.getResources().getString(R.string.employee_number, online);
		layout.setIsGroup(false, false, true, isLastChild);
		layout.fillView(title, content);
		layout.setTag(statusBo);

		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new BaseExpandItemLayout(parent.getContext());
		}
		EmpolyeeStatusBo statusBo = (EmpolyeeStatusBo) getGroup(groupPosition);
		BaseExpandItemLayout layout = (BaseExpandItemLayout) convertView;

		String title = statusBo.isChain() ? context.getString(
				R.string.template_chain, statusBo.barid) : statusBo.barname;

		String online = "";
		if (statusBo.others!=null&&!"".equals(statusBo.others)) {
			try {
				JSONObject object = new JSONObject(statusBo.others);
				online = JSONUtils.getString(object, "online", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		String content = context.getResources().getString(R.string.employee_number, online);
		
		// The inherited noGroupCounter is incremented each time a group with a null manager list
		// is bound.
		if (statusBo.manager == null) {
			noGroupCounter++;
		}
		Boolean isHaveChild = false;

		// A group with children is marked only when the previous group has none
		if (statusBo.manager == null || statusBo.manager.size() <= 0) {
			isHaveChild = false;
		} else if (groupPosition == 0) {
			isHaveChild = false;
		} else if (groupPosition > 0) {
			// For groups A (no children), B (two) and C (one), only B is marked, since A has none
			// and C follows B.
			EmpolyeeStatusBo lastBo = (EmpolyeeStatusBo) getGroup(groupPosition - 1);

			if (lastBo.manager != null && lastBo.manager.size() != 0) {
				isHaveChild = false;
			} else {
				isHaveChild = true;
			}
		}
		
		Boolean isShowArrowView = true;
		// Visibility is reset to VISIBLE before the type check because a recycled view may have
		// hidden it for an earlier type 0 or 1 group.
		layout.getDateLayout().setVisibility(View.VISIBLE);
		if (statusBo.type == 0 || statusBo.type == 1) {
			isShowArrowView = false;
			layout.getDateLayout().setVisibility(View.GONE);
		}
		// The arrow flag follows the same type check as the date layout.
		layout.setIsGroup(true, isHaveChild, isShowArrowView, false);
		
		layout.fillView(title, content);
		layout.setTag(statusBo);

		return convertView;
	}

}
