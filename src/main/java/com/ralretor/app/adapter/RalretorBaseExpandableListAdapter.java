/*
 * Base for two-level list adapters that keep a context and a list of entities. Subclasses supply
 * the counts and views, and this class derives the ids from positions.
 */
package com.ralretor.app.adapter;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import com.ralretor.app.bo.Entity;

import java.util.List;

/**
 * 二级列表适配器基类
 */
public abstract class RalretorBaseExpandableListAdapter<T extends Entity> extends BaseExpandableListAdapter {

	protected Context context;
	protected List<T> list;
	protected int noGroupCounter;

	public RalretorBaseExpandableListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List list) {
		this.list = list;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id ignores the group, so children of different groups share ids. hasStableIds
		// returns false to match.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
}
