/*
 * Fills one shift-statistics row per ShiftStatisticsBo, copying each amount into its own TextView
 * as text with two fixed decimals. The shift-person and memo fields are shown as they are, without
 * formatting. The last row gets an extra bottom margin, and every other row is reset to none so
 * recycled views stay correct.
 */
package com.ralretor.app.boss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretor.app.adapter.RalretorBaseAdapter;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.ShiftStatisticsBo;

import java.text.DecimalFormat;
import java.util.List;

public class ShiftDetailAdapter extends RalretorBaseAdapter<ShiftStatisticsBo> {

    public ShiftDetailAdapter(Context context, List<ShiftStatisticsBo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This local reads the parent view's context for inflation, resources and strings, and it
        // hides the inherited context field inside this method.
        Context context =  parent.getContext();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_shiftdetail, null);
        }
        ShiftStatisticsBo bo = (ShiftStatisticsBo) getItem(position);

        // The "0.00" pattern gives two fixed decimals, so 1234.5 becomes "1234.50" and 0 becomes
        // "0.00".
        DecimalFormat df = new DecimalFormat("0.00");

        LinearLayout infoLayout = (LinearLayout) convertView.findViewById(R.id.infolayout);
        LinearLayout.LayoutParams infoLayoutParams = (LinearLayout.LayoutParams) infoLayout.getLayoutParams();
        // Only the last position gets margin_15. Every other row is set back to 0 so a recycled
        // view does not keep the margin.
        if (position == list.size() - 1) {
            infoLayoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_15);
        } else {
            infoLayoutParams.bottomMargin = 0;
        }

        TextView dateView = (TextView) convertView.findViewById(R.id.datevalue);
        dateView.setText(bo.getTime());
        TextView totalView = (TextView) convertView.findViewById(R.id.numvalue);
        // The given amount is wrapped in the shift_value_sj template; the other amounts below are
        // set as bare numbers.
        totalView.setText(context.getString(R.string.shift_value_sj, df.format(bo.getGave())));

        TextView bbyjView = (TextView) convertView.findViewById(R.id.bbyj);
        bbyjView.setText(df.format(bo.getShould()));

        TextView sblxView = (TextView) convertView.findViewById(R.id.sblx);
        sblxView.setText(df.format(bo.getHave()));

        TextView jqsrView = (TextView) convertView.findViewById(R.id.jqsr);
        jqsrView.setText(df.format(bo.getAdd()));

        TextView lsksrView = (TextView) convertView.findViewById(R.id.lsksr);
        lsksrView.setText(df.format(bo.getTemp()));

        TextView spxsView = (TextView) convertView.findViewById(R.id.spxs);
        spxsView.setText(df.format(bo.getGoods()));

        TextView lgxbView = (TextView) convertView.findViewById(R.id.lgxb);
        lgxbView.setText(df.format(bo.getLeave()));

        TextView jbrView = (TextView) convertView.findViewById(R.id.jbr);
        // getSShift and getSMemo are set directly as text, not through the decimal format.
        jbrView.setText(bo.getSShift());

        TextView yjView = (TextView) convertView.findViewById(R.id.yj);
        yjView.setText(df.format(bo.getCDispo()));

        TextView qkView = (TextView) convertView.findViewById(R.id.qk);
        qkView.setText(df.format(bo.getCDebt()));

        TextView hkView = (TextView) convertView.findViewById(R.id.hk);
        hkView.setText(df.format(bo.getCRet()));

        TextView qtszView = (TextView) convertView.findViewById(R.id.qtsz);
        qtszView.setText(df.format(bo.getCOther()));

        TextView jqcsView = (TextView) convertView.findViewById(R.id.jqcs);
        jqcsView.setText(df.format(bo.getBackcount()));

        TextView jqjeView = (TextView) convertView.findViewById(R.id.jqje);
        jqjeView.setText(df.format(bo.getBackfee()));

        TextView bzView = (TextView) convertView.findViewById(R.id.bz);
        bzView.setText(bo.getSMemo());
        return convertView;
    }
}
