/*
 * Lists AreaOnLineBo entries; each row shows the area name and its online count over its total. A
 * row is inflated from layout_rate_list only when no recycled view is passed in.
 */
package com.ralretor.app.boss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralretor.app.adapter.RalretorBaseAdapter;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.AreaOnLineBo;

import java.util.List;

public class RateListAdapter extends RalretorBaseAdapter<AreaOnLineBo> {

    public RateListAdapter(Context context, List<AreaOnLineBo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_rate_list, null);
        }
        AreaOnLineBo areaOnLineBo = (AreaOnLineBo) getItem(position);
        TextView netbarNameView = (TextView) convertView.findViewById(R.id.title);
        netbarNameView.setText(areaOnLineBo.name);
        TextView numValueView = (TextView) convertView.findViewById(R.id.numvalue);
        // The text is built by concatenation, so 12 online out of 40 shows as "12/40".
        numValueView.setText(areaOnLineBo.online + "/" + areaOnLineBo.total);
        return convertView;
    }
}
