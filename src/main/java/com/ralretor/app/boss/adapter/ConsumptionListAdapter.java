/*
 * Backs an expandable list of consumption totals: each BarCashBo in the list is a group, and its
 * manager list holds the child entries. Both levels share BaseExpandItemLayout and format money
 * through the consume_value string. The title uses the chain template when isChain is true. Views
 * are tagged with their BarCashBo. A group is marked as having children only when its own manager
 * list is non-empty and the preceding group's is null or empty.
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

public class ConsumptionListAdapter extends
		RalretorBaseExpandableListAdapter<BarCashBo> {

	public ConsumptionListAdapter(Context context,
			List<BarCashBo> list) {
		super(context, list);
	}

	@Override
	public int getGroupCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group or a null manager list reports no children.
		BarCashBo barCashBo = (BarCashBo) getGroup(groupPosition);
		return barCashBo != null && barCashBo.manager != null ? barCashBo.manager
				.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Out-of-range positions return null rather than throwing.
		return (list != null && list.size() > groupPosition) ? list
				.get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		BarCashBo barCashBo = (BarCashBo) getGroup(groupPosition);
		if (barCashBo != null) {
			List<BarCashBo> childList = barCashBo.manager;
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
		BarCashBo cashBo = (BarCashBo) getChild(groupPosition, childPosition);
		BaseExpandItemLayout layout = (BaseExpandItemLayout) convertView;

		// Children put barname into the chain template; groups put barid.
		String title = cashBo.isChain() ? context.getString(
				R.string.template_chain, cashBo.barname) : cashBo.barname;

		String content = context.getString(R.string.consume_value,
				ConvertUtils.getMoneyStr(cashBo.money));
		// Resets the shared layout to child mode on every bind, passing isLastChild through.
		layout.setIsGroup(false, false, true, isLastChild);
		layout.fillView(title, content);
		layout.setTag(cashBo);

		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new BaseExpandItemLayout(parent.getContext());
		}
		BarCashBo cashBo = (BarCashBo) getGroup(groupPosition);
		BaseExpandItemLayout layout = (BaseExpandItemLayout) convertView;

		String title = cashBo.isChain() ? context.getString(
				R.string.template_chain, cashBo.barid) : cashBo.barname;

		String content = context.getString(R.string.consume_value,
				ConvertUtils.getMoneyStr(cashBo.money));
		// The inherited noGroupCounter grows on every bind of a group whose manager list is null,
		// so rebinding counts again.
		if (cashBo.manager == null) {
			noGroupCounter++;
		}
		Boolean isHaveChild = false;

		// A group with children is marked only when the previous group has none
		if (cashBo.manager == null || cashBo.manager.size() <= 0) {
			isHaveChild = false;
		} else if (groupPosition == 0) {
			isHaveChild = false;
		} else if (groupPosition > 0) {
			// For groups A (empty), B (two children) and C (one child), only B is marked, because
			// C's predecessor B has children.
			BarCashBo lastBo = (BarCashBo) getGroup(groupPosition - 1);

			if (lastBo.manager != null && lastBo.manager.size() != 0) {
				isHaveChild = false;
			} else {
				isHaveChild = true;
			}
		}
		// Groups always show the arrow and are never passed as a last child.
		layout.setIsGroup(true, isHaveChild, true, false);
		layout.fillView(title, content);
		layout.setTag(cashBo);

		return convertView;
	}

	
}
