/*
 * Divider view that inflates a vertical line layout into itself and binds its background child.
 * Only the (Context, int) constructor sets a colour, and it does so before init runs, so the
 * colour is applied. The other constructors keep bgColor at 0 and leave the layout's own
 * background.
 */
package com.ralretor.app.boss.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ralretor.app.boss.R;
import com.ralretor.app.ioc.AnnotateUtil;
import com.ralretor.app.ioc.BindView;

public class VerticalLine extends RelativeLayout {

	private int bgColor = 0;
	
	@BindView(id=R.id.bg_layout)
	private RelativeLayout bgLayout;
	
	public VerticalLine(Context context) {
		super(context);
		init();
	}
	
	public VerticalLine(Context context, int color) {
		super(context);
		this.bgColor = color;
		init();
	}
	
	public VerticalLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public VerticalLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_divider_v, this, true);
		AnnotateUtil.initBindView(this, this);
		
		// Zero stands for "no colour given", so a colour value of 0 cannot be set through this
		// path.
		if(bgColor != 0){
			bgLayout.setBackgroundColor(bgColor);
		}
	}
	
}
