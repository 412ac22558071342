/*
 * Inflates the main menu layout into itself, binds the annotated child views, fills in the user's
 * phone number and bar count, and passes taps on the menu rows to one registered listener. Every
 * constructor ends in init, so the bound fields are set before fillView or onClick can read them.
 * Taps are dropped while no listener is set.
 */
package com.ralretor.app.boss.ui.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.UserBo;
import com.ralretor.app.boss.ui.view.MainMenuOperateItemLayout;
import com.ralretor.app.ioc.AnnotateUtil;
import com.ralretor.app.ioc.BindView;

/**
 * 主页显示
 * 
 */
public class MainMenuLayout extends LinearLayout implements View.OnClickListener {
	
	@BindView( id = R.id.myaccout_phone )
	private TextView myAccoutPhone;
	
	@BindView( id = R.id.mybars_layout , click = true )
	private MainMenuOperateItemLayout myBarsLayout;
	
	@BindView( id = R.id.changepwd_layout , click = true )
	private MainMenuOperateItemLayout changePwdLayout;
	
	@BindView( id = R.id.aboutus_layout , click = true )
	private MainMenuOperateItemLayout aboutUsLayout;
	
	@BindView( id = R.id.logout , click = true )
	private LinearLayout logoutLayout;
	
	
	/**
	 * Stays null until setListenner is called, and onClick does nothing while it is null.
	 */
	private MainMenuLayoutListenner listenner;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public MainMenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public MainMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public MainMenuLayout(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Inflating with attachToRoot true makes the layout's views children of this LinearLayout.
	 * Binding has to come after inflation, because the ids are looked up among those children.
	 */
	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		inflater.inflate(R.layout.fragment_main_menu, this , true);
		AnnotateUtil.initBindView(this , this);
	}
	
	public synchronized void fillView( UserBo userBo )
	{
		// A null user leaves whatever the views already show.
		if( userBo != null )
		{
			myAccoutPhone.setText( userBo.getPhone() );
			// The bar count is the size of getBarBoList, passed as a string into R.string.barnum;
			// for example, three bound bars give "3" as the format argument.
			myBarsLayout.fillContent( this.getContext().getString( R.string.barnum , String.valueOf(userBo.getBarBoList().size())) );
		}
	}
	
	public void setListenner( MainMenuLayoutListenner listenner )
	{
		this.listenner = listenner;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the bound fields. Clicks on any other view are
		// ignored.
		if( listenner != null )
		{
			if( v == logoutLayout )
			{
				listenner.onLogoutClick();
			}
			else if( v == aboutUsLayout )
			{
				listenner.onAboutUsClick();
			}
			else if( v == changePwdLayout )
			{
				listenner.onChangePwdClick();
			}
			else if( v == myBarsLayout )
			{
				listenner.onMyBarsClick();
			}
		}
	}
	
	/**
	 * Has one callback for each clickable menu row. The host sets it through setListenner.
	 */
	public interface MainMenuLayoutListenner
	{
		public void onMyBarsClick();
		
		public void onChangePwdClick();
		
		public void onAboutUsClick();
		
		public void onLogoutClick();
	}
}
