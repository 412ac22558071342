package com.ralretor.app.boss.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretor.app.boss.R;
import com.ralretor.app.ioc.AnnotateUtil;
import com.ralretor.app.ioc.BindView;

import java.text.DecimalFormat;

/**
 * Block showing a title plus either a number split into integer and decimal parts, or a line of
 * text.
 */
public class TotalInfoLayout extends LinearLayout {
	
	@BindView(id = R.id.title)
	private TextView titleView;
	@BindView(id = R.id.integer)
	private TextView integerView;
	@BindView(id = R.id.decimal)
	private TextView decimalView;
	@BindView(id = R.id.titleInfo)
	private TextView infoView;
	@BindView(id = R.id.fh)
	private TextView currencySymbolView;
	
	@BindView(id = R.id.info_show)
	private LinearLayout infoShowLayout;
	@BindView(id = R.id.money_show)
	private LinearLayout moneyShowLayout;


	public TotalInfoLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TotalInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TotalInfoLayout(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_totalinfo, this, true);
		AnnotateUtil.initBindView(this, this);
		infoShowLayout.setVisibility(View.GONE);
		moneyShowLayout.setVisibility(View.VISIBLE);
	}
	
	public void setTitle(String title){
		titleView.setText(title);
	}
	
	/**
	 * Formats to two decimals and splits at the locale's decimal separator, which stays with the
	 * decimal part. For example, 1234.5 becomes "1234" and ".50". The pattern has no grouping, so
	 * the integer part has no separators.
	 */
	public void setValue(double value){
		
		DecimalFormat df = new DecimalFormat("0.00");
		String str = df.format(value);
		int index = str.indexOf(df.getDecimalFormatSymbols().getDecimalSeparator());
		String integer = str.substring(0, index);
		integerView.setText(integer);
		String decimal = str.substring(index);
		decimalView.setText(decimal);
		infoShowLayout.setVisibility(View.GONE);
		moneyShowLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Whole-number mode: the number is centred across the full width and the decimal and
	 * currency symbol views are hidden. setValue(double) does not show those two views again.
	 */
	public void setValue(long value){
		integerView.setText(String.valueOf(value));
		LinearLayout.LayoutParams llp = (android.widget.LinearLayout.LayoutParams) integerView.getLayoutParams();
		llp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		integerView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		decimalView.setVisibility(View.GONE);
		currencySymbolView.setVisibility(View.GONE);
		infoShowLayout.setVisibility(View.GONE);
		moneyShowLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Text mode hides the whole number row.
	 */
	public void setValue(String value){
		infoShowLayout.setVisibility(View.VISIBLE);
		moneyShowLayout.setVisibility(View.GONE);
		infoView.setText(value);
	}
}
