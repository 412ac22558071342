/*
 * Shows one row per ComputerInfoDetailBo with its bar name and a computer_info string built from
 * its two counts.
 */
package com.ralretor.app.boss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralretor.app.adapter.RalretorBaseAdapter;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.ComputerInfoBo;

import java.util.List;

public class ComputerInfoAdapter extends RalretorBaseAdapter<ComputerInfoBo.ComputerInfoDetailBo> {

	public ComputerInfoAdapter(Context context, List<ComputerInfoBo.ComputerInfoDetailBo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout is inflated only for new rows, but its text views are looked up again on
			// every bind.
			convertView = View.inflate(context, R.layout.layout_computerininfo,
					null);
		}
		ComputerInfoBo.ComputerInfoDetailBo bo = (ComputerInfoBo.ComputerInfoDetailBo) getItem(position);
		TextView netbarNameView = (TextView) convertView
				.findViewById(R.id.netbar_name);
		netbarNameView.setText(bo.barName);
		TextView numValueView = (TextView) convertView
				.findViewById(R.id.numvalue);
		// Passes getOlNum and then getAllNum into the template, in that order.
		numValueView.setText(context.getResources().getString(
				R.string.computer_info, bo.getOlNum(), bo.getAllNum()));

		return convertView;
	}

	
}
