/*
 * Builds a divider by inflating layout_divider_h into itself, then binding bgLayout through
 * AnnotateUtil. If a non-zero colour was passed to the two-argument constructor, it is applied to
 * bgLayout after binding.
 */
package com.ralretor.app.boss.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ralretor.app.boss.R;
import com.ralretor.app.ioc.AnnotateUtil;
import com.ralretor.app.ioc.BindView;

public class HorizontalLine extends  RelativeLayout {
	@BindView(id = R.id.bg_layout)
	private RelativeLayout bgLayout;
	/**
	 * 0 means the inflated layout keeps its own background. Only the (Context, int) constructor
	 * sets this field, and it does so before init runs.
	 */
	private int bgColor=0;
	public HorizontalLine(Context context) {
		super(context);
		init();
	}
	public HorizontalLine(Context context,int bgColor) {
		super(context);
		this.bgColor=bgColor;
		init();
	}

	public HorizontalLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HorizontalLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater layoutInflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.layout_divider_h,
				this, true);
		// Binding must follow inflation, since bgLayout is looked up in the inflated children.
		AnnotateUtil.initBindView(this, this);
		if(bgColor!=0){
			bgLayout.setBackgroundColor(bgColor);
		}
	}
}
