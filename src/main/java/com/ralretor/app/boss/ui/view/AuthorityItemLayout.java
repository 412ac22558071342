/*
 * A dashboard tile that shows an icon, a title and a value text for one AuthorityEnum constant.
 * Construction inflates the tile's layout into this view, binds the annotated child fields and
 * starts the value at "0". setAuthority then picks the icon, title and value styling, and
 * setNumValue formats numbers according to that stored authority, so call setAuthority first.
 */
package com.ralretor.app.boss.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.AuthorityEnum;
import com.ralretor.app.ioc.AnnotateUtil;
import com.ralretor.app.ioc.BindView;

import java.text.DecimalFormat;

public class AuthorityItemLayout extends LinearLayout{
	@BindView(id = R.id.layout)
	private LinearLayout layout;
	@BindView(id = R.id.img)
	private ImageView imageView; 
	@BindView(id = R.id.numvalue)
	private TextView valueView;
	@BindView(id = R.id.title)
	private TextView titleView; 
	
	private AuthorityEnum authority;

	public AuthorityItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AuthorityItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AuthorityItemLayout(Context context) {
		super(context);
		init();
	}
 
	/**
	 * Binding runs after inflation so that the annotated child ids already exist in this view's
	 * tree.
	 */
	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_authorityitem, this, true);
		AnnotateUtil.initBindView(this, this);
		valueView.setText(String.valueOf(0));
	}
	
	public AuthorityEnum getAuthority() {
		return authority;
	}
	
	/**
	 * The authority must not be null, because a switch on a null enum throws NullPointerException.
	 */
	public void setAuthority(AuthorityEnum authority) {
		this.authority = authority;
		
		// These defaults remain for any constant that has no case below.
		int imgResId = R.drawable.icon_jbjl;
		int titleResId = R.string.main_jbjl;
		switch (authority) {
		case AUTHORITY_SJMB:
			imgResId = R.drawable.icon_sjmb;
			titleResId = R.string.main_sjmb;
			// Nothing in this method makes the value visible again, so a tile set to this
			// authority keeps its value hidden if it is later given another authority.
			valueView.setVisibility(View.GONE);
			break;
		case AUTHORITY_JBJL:
			imgResId = R.drawable.icon_jbjl;
			titleResId = R.string.main_jbjl;
			break;
		case AUTHORITY_SJRS:
			imgResId = R.drawable.icon_sjrs;
			titleResId = R.string.main_sjrs;
			break;
		case AUTHORITY_WMXF:
			imgResId = R.drawable.icon_wmxf;
			titleResId = R.string.main_wmxf;
			break;
		case AUTHORITY_XXTZ:
			imgResId = R.drawable.icon_xxtz;
			titleResId = R.string.main_xxtz;
			break;
		case AUTHORITY_SPXSE:
			imgResId = R.drawable.icon_commodity;
			titleResId = R.string.main_spxs;
			break;
		case AUTHORITY_YGZT:
			imgResId = R.drawable.icon_staff;
			titleResId = R.string.main_ygzt;
			valueView.setVisibility(View.GONE);
			break;
		}
		imageView.setImageResource(imgResId);
		titleView.setText(titleResId);
		
		// Only the message-notice tile gets the badge background with white text; passing 0
		// removes any background that an earlier call set.
		valueView.setBackgroundResource(authority == AuthorityEnum.AUTHORITY_XXTZ ? R.drawable.bg_msgnum : 0);
		if(authority == AuthorityEnum.AUTHORITY_XXTZ){
			valueView.setTextColor(getContext().getResources().getColor(R.color.white));
		}else{
			valueView.setTextColor(getContext().getResources().getColorStateList(R.drawable.color_text_title));
		}
	}
	
	public void setValue(String value) {
		valueView.setText(value);
	}
	
	public String getNumValue(){
		return valueView.getText().toString();
	}
	
	public void setStringValue(String value) {
		valueView.setText(value);
	}
	/**
	 * Two decimals by default, with DecimalFormat's half-even rounding: 3.456 becomes "3.46". SJRS
	 * and XXTZ use whole numbers, so 3.456 becomes "3". For XXTZ, any value above 100 shows "N":
	 * 150 gives "N", while 100 gives "100". With no authority set, the two-decimal format is used.
	 */
	public void setNumValue(double value){
		DecimalFormat df = new DecimalFormat("0.00");
		if(authority == AuthorityEnum.AUTHORITY_SJRS || authority == AuthorityEnum.AUTHORITY_XXTZ){
			df = new DecimalFormat("0");
		}
		valueView.setText(df.format(value));
		
		if(authority == AuthorityEnum.AUTHORITY_XXTZ){
			valueView.setText(value > 100?"N":df.format(value));
		}
	}
	
	/**
	 * Gravity is applied to the inner layout, not to this outer view.
	 */
	public void setLayoutGravity(int gravity){
		layout.setGravity(gravity);
	}
}
