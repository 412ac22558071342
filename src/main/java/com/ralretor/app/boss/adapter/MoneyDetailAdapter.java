/*
 * Draws each MoneyDetailBo as a horizontal bar whose width grows with its money relative to
 * maxValue. notifyDataSetChanged and notifyDataSetInvalidated recompute maxValue, so one of them
 * must run after the list changes and before rows are drawn from the new data. The screen width, a
 * text Paint and two bar colours are read once in the constructor and reused in every getView
 * call.
 */
package com.ralretor.app.boss.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretor.app.adapter.RalretorBaseAdapter;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.MoneyDetailBo;
import com.ralretor.app.boss.util.ConvertUtils;
import com.ralretor.app.utils.AndroidUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MoneyDetailAdapter extends RalretorBaseAdapter<MoneyDetailBo> {

    private int allWidth;
    private long maxValue;
    private Paint mTextPaint;
    private int showColor;
    private int showSpecialColor;

    public MoneyDetailAdapter(Context context, List<MoneyDetailBo> list) {
        super(context, list);
        // The screen width, not the parent's width, is the scale for a full-length bar.
        this.allWidth = AndroidUtils.getScreenWidthByContext(context);
        // This paint is used only for measureText in getView; its text size is set to
        // text_size_16.
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(context.getResources().getDimension(R.dimen.text_size_16));
        showColor = context.getResources().getColor(R.color.bg_money);
        showSpecialColor = context.getResources().getColor(R.color.bg_topbar_color);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_money_detail, null);
        }
        final MoneyDetailBo moneyBo = (MoneyDetailBo) getItem(position);
        RelativeLayout bgLayout = (RelativeLayout) convertView.findViewById(R.id.bg_layout);
        RelativeLayout showLayout = (RelativeLayout) convertView.findViewById(R.id.show_layout);
        RelativeLayout allLayout = (RelativeLayout) convertView.findViewById(R.id.all_layout);
        LinearLayout.LayoutParams allLayoutParams = (LinearLayout.LayoutParams) allLayout.getLayoutParams();
        // Only the last row gets the margin_15 bottom margin. Other rows are reset to 0 so that a
        // recycled view does not keep it.
        if (position == list.size() - 1) {
            allLayoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_15);
        } else {
            allLayoutParams.bottomMargin = 0;
        }
        TextView dateView = (TextView) convertView.findViewById(R.id.date);
        TextView moneyView = (TextView) convertView.findViewById(R.id.value);

        String date = moneyBo.getDate();
        // Two fixed decimals: 1234.5 becomes "1234.50".
        DecimalFormat df = new DecimalFormat("0.00");
        double money = moneyBo.getMoney();
        String moneyText = df.format(money);
        dateView.setText(date);
        moneyView.setText(moneyText);
        // The minimum width is the measured width of the date and amount labels plus six margin_10
        // gaps.
        int showMinWidth = (int) (mTextPaint.measureText(date) + mTextPaint.measureText(moneyText) + context.getResources().getDimension(R.dimen.margin_10) * 6);
        int showWidth = showMinWidth;
        RelativeLayout.LayoutParams showLayoutParams = (RelativeLayout.LayoutParams) showLayout.getLayoutParams();
        // A negative amount keeps the minimum width. Otherwise the width scales: money 50,
        // maxValue 200 and screen width 1080 give (50/200)*1080 = 270 pixels.
        if (!(money < 0d)) {
            showWidth = (int) ((Math.abs(money) / maxValue) * allWidth);
        }
        // The larger of the two widths is used, so a small value still leaves room for both
        // labels.
        showMinWidth = showMinWidth > showWidth ? showMinWidth : showWidth;
        showLayoutParams.width = showMinWidth;

        // Row 0 uses the topbar colour; every other row uses bg_money.
        showLayout.setBackgroundColor(position == 0 ? showSpecialColor : showColor);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // maxValue is updated before super so that the redraw it triggers scales bars against the
        // current list.
        maxValue = ConvertUtils.getMaxValue(list);
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        maxValue = ConvertUtils.getMaxValue(list);
        super.notifyDataSetInvalidated();
    }

}
