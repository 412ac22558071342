/*
 * Shows one row per MoneyInfoBo with its bar name and its money formatted to two decimals. The
 * type given to the constructor never changes afterwards, and it chooses which string template
 * wraps the amount.
 */
package com.ralretor.app.boss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralretor.app.adapter.RalretorBaseAdapter;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.MoneyListBo;
import com.ralretor.app.boss.util.BossConstants;

import java.text.DecimalFormat;
import java.util.List;

public class MoneyListAdapter extends RalretorBaseAdapter<MoneyListBo.MoneyInfoBo> {

    private int type;

    public MoneyListAdapter(Context context, List<MoneyListBo.MoneyInfoBo> list, int type) {
        super(context, list);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_money_list, null);
        }
        MoneyListBo.MoneyInfoBo infoBo = (MoneyListBo.MoneyInfoBo) getItem(position);
        TextView numTitleView = (TextView) convertView.findViewById(R.id.title);
        numTitleView.setText(infoBo.barName);
        TextView numValueView = (TextView) convertView.findViewById(R.id.numvalue);
        DecimalFormat df = new DecimalFormat("0.00");
        double money = infoBo.getMoney();
        // PARAM_WMXF uses consume_value, PARAM_XJSR uses cash_value and PARAM_SRZS uses cash_xjsr.
        // Any other type sets no text on numvalue. In every case the amount is formatted as
        // "0.00", so 7 becomes "7.00".
        if (type == BossConstants.PARAM_WMXF) {
            numValueView.setText(context.getString(R.string.consume_value, df.format(money)));
        } else if (type == BossConstants.PARAM_XJSR) {
            numValueView.setText(context.getString(R.string.cash_value, df.format(money)));
        } else if (type == BossConstants.PARAM_SRZS) {
            numValueView.setText(context.getString(R.string.cash_xjsr, df.format(money)));
        }
        return convertView;
    }
}
