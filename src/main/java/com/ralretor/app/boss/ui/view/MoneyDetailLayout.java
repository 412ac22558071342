/*
 * A bar row for one money amount. A background bar's width is proportional to the amount over
 * maxValue, a foreground area is widened enough to fit the date and amount text, and the first row
 * takes a special colour. setMaxValue and setAllWidth must be called before fillView, because both
 * feed the width. Position and list count decide the colour and whether a bottom margin is added.
 */
package com.ralretor.app.boss.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretor.app.boss.R;
import com.ralretor.app.ioc.AnnotateUtil;
import com.ralretor.app.ioc.BindView;

import java.text.DecimalFormat;

/**
 * 金额明细条目
 */
public class MoneyDetailLayout extends LinearLayout{
	
	@BindView(id = R.id.all_layout)
	private RelativeLayout allLayout;
	
	@BindView(id = R.id.bg_layout)
	private RelativeLayout bgLayout;
	
	@BindView(id = R.id.show_layout)
	private RelativeLayout showLayout;

	@BindView(id = R.id.date)
	private TextView dateView;

	@BindView(id = R.id.value)
	private TextView moneyView;
	
	// 最大金额值
	private float maxValue;
	
	// 总的宽度
	private float allWidth;
	
	/**
	 * Never drawn with: it only measures text, at the 16 size, so minWidth can be worked out.
	 */
	private Paint mTextPaint;
	
	private int showColor;
	
	private int showSpecialColor;
	
	public MoneyDetailLayout(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}
	
	public MoneyDetailLayout(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}
	
	public MoneyDetailLayout(Context context) {
		super(context);
		this.init();
	}
	
	private void init()
	{
		Context context = getContext();
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
		mTextPaint.setTextSize(context.getResources().getDimension(R.dimen.text_size_16));
	
		showColor = context.getResources().getColor(R.color.bg_money);
		showSpecialColor = context.getResources().getColor(R.color.bg_topbar_color);
		
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.layout_money_detail, this, true);
		AnnotateUtil.initBindView(this, this);
	}
	
	/**
	 * position and listCount are used only to style the first and last rows.
	 */
	public void fillView(float money,String date,int position,int listCount)
	{
		Context context = getContext();
		
		// Always two decimals: 12.5 becomes "12.50".
		DecimalFormat df = new DecimalFormat("0.00");
		String sMoney = df.format(money);
		
		dateView.setText(date);
		moneyView.setText(sMoney);
		
		// The widths of the date and amount text plus six 10-margins, so the labels never overflow
		// the shown area.
		int minWidth = (int)(mTextPaint.measureText(date) + mTextPaint.measureText(sMoney) + context.getResources().getDimension(R.dimen.margin_10) * 6);
		// Example: money 50, maxValue 200 and allWidth 800 give 200 px.
		int showWidth = (int) (money / maxValue * allWidth);
		
		// 设置背景区域宽度
		RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams)bgLayout.getLayoutParams();
		bgParams.width = showWidth;
		
		// 设置显示区域宽度
		RelativeLayout.LayoutParams showParams = (RelativeLayout.LayoutParams)showLayout.getLayoutParams();
		// The background keeps the exact proportional width. The shown area grows to minWidth when
		// the bar is too short for its text.
		showParams.width = showWidth > minWidth ? showWidth : minWidth;
		
		// 设置颜色
		bgLayout.setBackgroundColor(position == 0 ? showSpecialColor : showColor);
		showLayout.setBackgroundColor(position == 0 ? showSpecialColor : showColor);
		
		// 设置间隔
		LinearLayout.LayoutParams allParams = (LinearLayout.LayoutParams)allLayout.getLayoutParams();
		// Only the last row gets a bottom margin. All others get 0, which clears any margin set
		// earlier.
		allParams.bottomMargin = (position == (listCount - 1)) ?
				context.getResources().getDimensionPixelOffset(R.dimen.margin_15) : 0;
	}

	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}

	public void setAllWidth(float allWidth) {
		this.allWidth = allWidth;
	}
}
