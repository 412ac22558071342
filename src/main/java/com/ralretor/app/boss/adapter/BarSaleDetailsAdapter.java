/*
 * Renders sales entries in a list: the first row is a summary card and every later row is a
 * MoneyDetailLayout drawn against a shared maximum. That maximum, the largest cash plus noncash
 * total in the list, is recomputed whenever the data set is changed or invalidated. The row width
 * is computed once at construction. Each view's id is set to its layout resource id, so a recycled
 * view is reused only when it matches the row type being bound.
 */
package com.ralretor.app.boss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralretor.app.adapter.RalretorBaseAdapter;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.BarSaleDetailsBo;
import com.ralretor.app.boss.ui.view.MoneyDetailLayout;
import com.ralretor.app.boss.util.ConvertUtils;
import com.ralretor.app.utils.AndroidUtils;

import java.util.List;

public class BarSaleDetailsAdapter extends RalretorBaseAdapter<BarSaleDetailsBo> {
	/**
	 * Largest cash plus noncash total. It stays zero until the first notifyDataSetChanged or
	 * notifyDataSetInvalidated call computes it.
	 */
	private long maxValue;
	private int allWidth;

	public BarSaleDetailsAdapter(Context context, List<BarSaleDetailsBo> list) {
		super(context, list);
		// Screen width minus one margin_15 on each side. For example, a 1080 pixel screen with a
		// 45 pixel margin gives 990.
		allWidth = AndroidUtils.getScreenWidthByContext(context)
				- context.getResources().getDimensionPixelOffset(
						R.dimen.margin_15) * 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int id = 0;
		if (convertView != null) {
			id = convertView.getId();
		}
		BarSaleDetailsBo bo = (BarSaleDetailsBo) getItem(position);
		if (position == 0) {
			// A recycled view is kept only when its id shows it came from the summary layout.
			if (convertView == null || id != R.layout.layout_barsaledetails_special_item) {
				convertView = View.inflate(context,
						R.layout.layout_barsaledetails_special_item, null);
			}
			convertView
					.setId(R.layout.layout_barsaledetails_special_item);
			TextView moneyText = (TextView) convertView
					.findViewById(R.id.money_text);
			moneyText.setText(ConvertUtils.getMoneySpannableStr(bo.cash
					+ bo.noncash, 2f));
			TextView cashMoneyText = (TextView) convertView
					.findViewById(R.id.cashmoney_text);
			cashMoneyText.setText(ConvertUtils.getMoneyStr(bo.cash));
			TextView unCashMoneyText = (TextView) convertView
					.findViewById(R.id.uncashmoney_text);
			unCashMoneyText.setText(ConvertUtils.getMoneyStr(bo.noncash));
		} else {
			if (convertView == null || id != R.layout.layout_money_detail) {
				convertView = new MoneyDetailLayout(context);
			}
			// Every detail row gets the same maxValue and allWidth, so rows are scaled against one
			// another.
			convertView.setId(R.layout.layout_money_detail);
			((MoneyDetailLayout) convertView).setMaxValue(maxValue);
			((MoneyDetailLayout) convertView).setAllWidth(allWidth);
			((MoneyDetailLayout) convertView).fillView(
					bo.cash + bo.noncash, bo.getDate(), position, getCount());
		}
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The maximum is set before calling super, so views rebound by the notification already
		// see it.
		maxValue = ConvertUtils.computeMaxValue(getMoneys());
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		maxValue = ConvertUtils.computeMaxValue(getMoneys());
		super.notifyDataSetInvalidated();
	}

	private float[] getMoneys() {
		float[] moneys = null;
		// Returns null, not an empty array, for a null or empty list.
		if (list == null || list.size() == 0) {
			return moneys;
		}

		moneys = new float[list.size()];
		for (int i = 0; i < list.size(); i++) {
			BarSaleDetailsBo bo = list.get(i);
			// A null entry counts as zero. Otherwise cash 30 and noncash 20 give 50.
			moneys[i] = (bo == null) ? 0 : (bo.cash + bo.noncash);
		}

		return moneys;
	}

}
