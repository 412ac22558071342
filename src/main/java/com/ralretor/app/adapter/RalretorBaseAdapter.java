/*
 * Holds a context and a list of entities and answers the count, item and id queries of a list
 * view, leaving getView to subclasses. setList only swaps the list reference.
 */
package com.ralretor.app.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.ralretor.app.bo.Entity;

import java.util.List;

/**
 * 列表适配器基类,子类只需实现 getView
 */
public abstract class RalretorBaseAdapter<T extends Entity> extends BaseAdapter {

	protected Context context;
	protected List<T> list;

	public RalretorBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List list) {
		this.list = list;
	}

	public List<T> getList() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids move when the list changes.
		return position;
	}
}
