/*
 * A hint overlay whose layout and child views are bound through the BindLayout and BindView
 * annotations. init sizes a top spacer and a content spacer from the main-menu dimension
 * resources, so the hint lines up with the menu, and sets the content widths from the screen
 * width. Clicks on the whole layout and on the "know" text both go to hideView, but only the
 * latter tells the listener the hint is done.
 */
package com.ralretor.app.boss.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretor.app.boss.R;
import com.ralretor.app.boss.iface.HintViewListener;
import com.ralretor.app.ioc.BindLayout;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.utils.AndroidUtils;
import com.ralretor.app.view.RalretorRelativeLayout;

/**
 * 主界面绑定提示
 */
@BindLayout(layout=R.layout.layout_main_bindbarhint)
public class MainBindBarHintView extends RalretorRelativeLayout{

	/**
	 * Clicks here also reach hideView, but fail its knowText check and do nothing.
	 */
	@BindView(id=R.id.all_layout,click=true,clickEvent="hideView")
	private LinearLayout allLayout;

	@BindView(id=R.id.top_space)
	private RelativeLayout topSpaceLayout;
	
	@BindView(id=R.id.content_space)
	private RelativeLayout contentSpaceLayout;
	
	@BindView(id=R.id.content_layout)
	private RelativeLayout contentLayout;
	
	@BindView(id=R.id.content_dialog)
	private LinearLayout contentDialogLayout;
	
	@BindView(id=R.id.content_text)
	private TextView contentText;
	
	@BindView(id=R.id.know_text,click=true,clickEvent="hideView")
	private TextView knowText;
	
	/**
	 * May stay null. hideView then ends without any callback.
	 */
	private HintViewListener hintViewListener;
	
	public MainBindBarHintView(Context context) {
		super(context);
	}

	public MainBindBarHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainBindBarHintView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void init(Context context,AttributeSet attrs){
		// The bound views below must already be set when this returns, since their layout params
		// are changed at once.
		super.init(context, attrs);
		
	    Resources res = context.getResources();
	    
	    // 设置控件高度
        topSpaceLayout.getLayoutParams().height =
        		res.getDimensionPixelOffset(R.dimen.mainmenu_log_height) +
				res.getDimensionPixelOffset(R.dimen.margin_20) +
				res.getDimensionPixelOffset(R.dimen.mainmenu_phone_height);
        // One menu item's height plus 2 px.
        contentSpaceLayout.getLayoutParams().height = res.getDimensionPixelOffset(R.dimen.mainmenu_item_height) + 2;
        
        // 设置控件宽度
        int contentWidth = (int)(AndroidUtils.getScreenWidthByContext(context) * 0.78f);
        contentLayout.getLayoutParams().width =  contentWidth;
        contentDialogLayout.getLayoutParams().width = (int)(contentWidth * 0.90);
	}
	
	protected void hideView(View v)
	{
		if(v == knowText)
		{
			if(hintViewListener != null)
			{
				hintViewListener.dealHintViewFinish(this); 
			}
		}
	}

	/**
	 * Needed for the "know" click to report anything.
	 */
	public void setHintViewListener(HintViewListener hintViewListener) {
		this.hintViewListener = hintViewListener;
	}
	
	

}
