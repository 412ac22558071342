/*
 * Creates its CheckRefreshFast once during construction and registers itself as that object's
 * listener. setRefreshListener then installs the pull handler that consults it on every pull, and
 * onLoadComplete closes the pull indicator.
 */
package com.ralretor.app.boss.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralretor.app.boss.util.CheckRefreshFast;

/**
 * Pull-to-refresh scroll view that forwards a pull to RalretorScrollViewListener unless
 * refreshFast() returns true.
 */
public class RalretorScrollView extends PullToRefreshScrollView implements CheckRefreshFast.CheckRefreshListener{
	
	 public RalretorScrollView(Context context, AttributeSet attrs) {  
		 super(context, attrs);  
		 init(); 
	 }  

	 public RalretorScrollView(Context context) {  
	 	 super(context);  
		 init();
	 }  

	 public RalretorScrollView(Context context, Mode mode) {  
		 super(context, mode);  
		 init(); 
	 }  

	 public RalretorScrollView(Context context, Mode mode, AnimationStyle animStyle) {  
		 super(context, mode, animStyle);  
		 init(); 
	 }  
	 
	 /**
	  * Created by init, which every constructor calls; the null check keeps a single instance.
	  */
	 private CheckRefreshFast fast;
	 private void init(){
		 if(fast == null){
			 fast = new CheckRefreshFast(getContext());
			 fast.setCheckRefreshListener(this);
		 }
	 }
	 
	 public static interface RalretorScrollViewListener {
		 public void onReloadData();
	 }
	 
	 /**
	  * Replaces any refresh listener set earlier; a null listener is accepted, and then a pull
	  * does nothing beyond the check.
	  */
	 public void setRefreshListener(final RalretorScrollViewListener listener){
		 this.setOnRefreshListener(new OnRefreshListener<ScrollView>(){
				@Override
				public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
					if(!fast.refreshFast()){
						if(listener != null)
							listener.onReloadData();
					}
				}
			});
	 }

	@Override
	public void onLoadComplete() {
		onRefreshComplete();
	}
	 

}
