/*
 * A row view for an expandable list that can be styled as a group header or as a child row.
 * fillView sets the name and an optional amount. setIsGroup stores the row kind and last-child
 * flag, then restyles the dividers, background and arrow. setTime reveals the time text.
 */
package com.ralretor.app.boss.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretor.app.boss.R;
import com.ralretor.app.ioc.BindLayout;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.utils.AndroidUtils;
import com.ralretor.app.view.RalretorLinearLayout;

@BindLayout(layout = R.layout.layout_income_item)
public class BaseExpandItemLayout extends RalretorLinearLayout {
	@BindView(id = R.id.content_layout)
	private RelativeLayout contentLayout;
	@BindView(id = R.id.blank_layout)
	private LinearLayout blankLayout;
	@BindView(id = R.id.date_layout)
	private RelativeLayout dateLayout;
	@BindView(id = R.id.barname_text)
	private TextView barnameText;
	@BindView(id = R.id.time_text)
	private TextView timeText;
	@BindView(id = R.id.money_text)
	private TextView cashText;
	@BindView(id = R.id.arrow_view)
	private ImageView arrowView;
	@BindView(id = R.id.line_layout)
	private RelativeLayout lineLayout;
	@BindView(id = R.id.foot_line)
	private RelativeLayout footLine;
	
	
	/**
	 * Both flags are written by setIsGroup before changeLayoutUI reads them.
	 */
	private boolean isGroup;
	private boolean isLast;
	private Context context;
	
	public BaseExpandItemLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public BaseExpandItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public BaseExpandItemLayout(Context context) {
		super(context);
		this.context = context;

	}
	
	public void fillView(String name,String content){
		barnameText.setText(name);
		// A null content hides the amount; a later non-null content shows it again.
		if(null==content){
			cashText.setVisibility(android.view.View.GONE);
		}else{
			cashText.setVisibility(View.VISIBLE);
			cashText.setText(content);
		}
	}
	
	/**
	 * Exposes the date area so callers can show or hide it themselves.
	 */
	public View getDateLayout(){
		return dateLayout;	
	}

	/**
	 * isShow is a boxed Boolean, so passing null throws on unboxing. The arrow is hidden or shown
	 * again on every call, as recycled rows need.
	 */
	public void setIsGroup(boolean isGroup, boolean isHaveChild,Boolean isShow, boolean isLast){
		this.isGroup = isGroup;
		this.isLast = isLast;
		// Runs after the two fields are assigned, since changeLayoutUI reads them.
		changeLayoutUI(isHaveChild);
		if(!isShow){
			arrowView.setVisibility(android.view.View.GONE);
		}else{
			arrowView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Nothing in this class hides the time text again, so a reused row keeps it visible once it
	 * has been shown.
	 */
	public void setTime(String time){
		timeText.setVisibility(View.VISIBLE);
		timeText.setText(time);
	}
	
	/**
	 * Group rows hide the line layout and use the group background. Child rows show the line
	 * layout. The blank area appears only when the row has children.
	 */
	private void changeLayoutUI(boolean isHaveChild){
		
		lineLayout.setVisibility(isGroup?View.GONE:View.VISIBLE);
		blankLayout.setVisibility(isHaveChild ? View.VISIBLE : View.GONE);
		
		getResources();
		contentLayout.setBackgroundResource(isGroup?R.drawable.bg_item_group:R.drawable.bg_item_child);
		
		// Only child rows adjust the foot line. A last child gets a 0 dp left margin, so its
		// divider runs full width. Other children get 15 dp, converted to pixels by dip2px.
		if(!isGroup){
			// The cast assumes the foot line's parent gives it LinearLayout params.
			LinearLayout.LayoutParams lp = (LayoutParams) footLine.getLayoutParams();
			if(isLast) lp.leftMargin = AndroidUtils.dip2px(context, 0);
			else lp.leftMargin = AndroidUtils.dip2px(context, 15);
			
			// Setting the params back asks for a new layout pass with the changed margin.
			footLine.setLayoutParams(lp);
		}
	}

}
