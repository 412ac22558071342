/*
 * Lists BarBo entries as BindBarItemLayout rows, and every row shares the one UnBindBarListener
 * given at construction.
 */
package com.ralretor.app.boss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralretor.app.adapter.RalretorBaseAdapter;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.BarBo;
import com.ralretor.app.boss.iface.UnBindBarListener;
import com.ralretor.app.boss.ui.view.BindBarItemLayout;

import java.util.List;

/**
 * Description：绑定的网吧适配器
 */

public class BindBarAdapter extends RalretorBaseAdapter<BarBo> {
	private UnBindBarListener listener;

	public BindBarAdapter(Context context, List<BarBo> list,
			UnBindBarListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			BindBarItemLayout layout = new BindBarItemLayout(parent.getContext());
			layout.setBackgroundResource(R.drawable.list_item_bg);
			// Background and listener are set only when a row is first created. Recycled rows keep
			// both and are only refilled with the new BarBo.
			layout.setListener(listener);
			convertView = layout;
		}
		BarBo bindBarBo = (BarBo) getItem(position);
		((BindBarItemLayout) convertView).fillView(bindBarBo);
		return convertView;
	}

}
