/*
 * Hosts the main screen inside a left SlidingMenu whose menu is a MainMenuLayout filled from the
 * current user. The content frame shows MainContentFragment when the user has at least one bound
 * bar, and BindBarFragment otherwise. changeMainContent switches between the two and runs again on
 * each bind-bar change, along with a hint overlay shown once after the first bind. Back presses
 * close the hint first, then the menu, and exit only when pressed twice within two seconds. The
 * static isCreated flag is true between onCreate and onDestroy.
 */
package com.ralretor.app.boss.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.BossApplication;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.UserBo;
import com.ralretor.app.boss.bus.ListenerCenter;
import com.ralretor.app.boss.bus.UpgradeBus;
import com.ralretor.app.boss.iface.HintViewListener;
import com.ralretor.app.boss.ui.BaseSimpleTopbarFragmentActivity;
import com.ralretor.app.boss.ui.user.BindBarFragment;
import com.ralretor.app.boss.ui.view.MainBindBarHintView;
import com.ralretor.app.boss.util.BossConstants;
import com.ralretor.app.db.RalretorDBCache;
import com.ralretor.app.db.RalretorSharedPreferences;
import com.ralretor.app.utils.AndroidUtils;
import com.ralretor.app.utils.MessageUtils;
import com.ralretor.app.utils.ThreadHelper;

public class MainActivity extends BaseSimpleTopbarFragmentActivity implements MainMenuLayout.MainMenuLayoutListenner,HintViewListener,ListenerCenter.OnBindBarChangeListener,ListenerCenter.OnPermissionChangeListener{

	/**
	 * Fraction of the screen width given to the menu. For example, a 1080 px screen gives 1080 ×
	 * 0.78 = 842.4, which the int cast makes an 842 px menu.
	 */
	public static final float MENU_RATE = 0.78F;

	/**
	 * Window in milliseconds within which a second back press exits.
	 */
	private static final int DEFAULT_TIME_LEN = 2000;
	
	private MainMenuLayout mainMenuLayout;
	
	private  SlidingMenu slidingMenu;
	private MainBindBarHintView barHintView;

	public static boolean isCreated = false;
	
	private Fragment currentFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The upgrade check runs only on a fresh start, not when the activity is recreated from
		// saved state.
		if(savedInstanceState == null){
			UpgradeBus.checkUprade(this, false,false);
		}
		
		isCreated = true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}
	
	@Override
	protected String getTitleName() {
		return getString(R.string.title_main);
	}

	@Override
	protected void initView() {
		backImg.setImageResource(R.drawable.icon_topbar_user);
		mainMenuLayout = new MainMenuLayout(this);
		mainMenuLayout.setListenner(this);
		mainMenuLayout.fillView(userBo);
		
		changeMainContent();
		
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setBehindWidth((int)(MENU_RATE * AndroidUtils.getScreenWidthByContext(this)));
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(mainMenuLayout);

		// Runs after setMenu has put the menu under a parent, so its layout params can be read.
		// Both dimensions are then set to MATCH_PARENT through that same params object.
		ViewGroup.LayoutParams layoutParams = mainMenuLayout.getLayoutParams();
		mainMenuLayout.getLayoutParams().width = (ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.height = (ViewGroup.LayoutParams.MATCH_PARENT);		
	}
	
	
	private void changeMainContent(){
		// Expects userBo and its bar list to be non-null; initParams sends a missing user to login
		// first.
		boolean hasBindBar = userBo.getBarBoList().size()>0;
		// Returns early when the shown fragment already matches the bind state, so repeated
		// bind-change callbacks don't replace and re-stack the same fragment type.
		if((hasBindBar && currentFragment!=null && currentFragment instanceof MainContentFragment) ||
				(!hasBindBar && currentFragment!=null && currentFragment instanceof BindBarFragment)){
			return;
		}

		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		if(hasBindBar){
			currentFragment = new MainContentFragment();
		}else{
			currentFragment = new BindBarFragment();
		}
		fragmentTransaction.replace(R.id.content_frame, currentFragment);
		fragmentTransaction.addToBackStack(null);
		// Each replacement goes onto the back stack. commitAllowingStateLoss lets the commit
		// proceed even after the activity's state has been saved.
		fragmentTransaction.commitAllowingStateLoss();
		if(currentFragment instanceof BindBarFragment){
			contentTitleText.setText(getString(R.string.bindbar_title));
		}else{
			contentTitleText.setText(getString(R.string.title_main));
		}
	}

	@Override
	protected void initData() {
	}
	
	@Override
	protected void initParams() {
		// Without a user, the activity goes to login and finishes; returning here keeps the bar
		// check below from reading a null user.
		if(userBo == null){
			ActivityBuilder.toLoginView(this);
			finish();
			return;
		}
		
		// A user who already has bars on entry is marked as past the first bind, so
		// onBindBarChange won't show the hint for them.
		if(userBo.getBarBoList().size()>0){
			RalretorSharedPreferences.setValue(this, "key_firstbind", false);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isCreated = false;
	}
	
	@Override
	public void onClick(View v) {
		// The back image, set to the user icon in initView, toggles the menu instead of going
		// back.
		if(v == backImg){
			if(slidingMenu.isMenuShowing()){
				slidingMenu.showContent();
			}else{
				slidingMenu.showMenu();
			}
		}else{
			super.onClick(v);
		}
	}
	
	/**
	 * Time of the last back press that showed the exit hint; 0 means none yet.
	 */
	private long exitTime = 0;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			if(barHintView !=null){
				dealHintViewFinish(barHintView);
			}else if(slidingMenu.isMenuShowing()){
				slidingMenu.showContent();
			}else{
				long currentTime = System.currentTimeMillis();
				// Example: a press at 10000 ms shows the hint and stores 10000. A second press at
				// 11500 falls within 2000 ms and exits, while one at 12500 would show the hint
				// again.
				if(currentTime - exitTime > DEFAULT_TIME_LEN){
					MessageUtils.showToast(this, R.string.exit_hint);
					exitTime = System.currentTimeMillis();
				}else{
					dealFinish();
					finish();
				}
			}
		}else if(keyCode == KeyEvent.KEYCODE_HOME){
			// Returning false leaves the HOME key to the system.
			flag = false;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}
	
	private void dealFinish(){
		// A failure while clearing the cache is printed and ignored, so the exit in onKeyDown
		// still goes ahead.
		try{
			new RalretorDBCache().clear(this);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onOtherLoginEvent(int errorCode) {
		ActivityBuilder.toLoginView(this);
		super.onOtherLoginEvent(errorCode);
	}

	public UserBo getUserBo() {
		return userBo;
	}

	public void onLogoutClick(){
		// The phone is stored before logout, while userBo can still be read.
		RalretorSharedPreferences.setValue(this, "lastlogin_phone", userBo.getPhone());
		((BossApplication)getApplication()).logout(4);
		finish();
	}
	
	public void onChangePwdClick(){
		// showContent(false) closes the menu without animation before the next screen opens.
		slidingMenu.showContent(false);
		ActivityBuilder.toChangePwd(this,userBo);
	}
	
	public void onMyBarsClick(){
		slidingMenu.showContent(false);
		// The bound-bar list opens only when the user has at least one bar; otherwise the tap just
		// closes the menu.
		if(userBo.getBarBoList().size()>0){
			ActivityBuilder.toBindBarList(this);	
		}
	}

	public void onAboutUsClick(){
		slidingMenu.showContent(false);
		ActivityBuilder.toAboutView(this);
	}
	
	@Override
	public void dealHintViewFinish(View view) {
		// Only the bind-bar hint is handled. Clearing barHintView lets later back presses reach
		// the menu and exit logic again.
		if(view instanceof MainBindBarHintView){
			slidingMenu.removeView(view);
			slidingMenu.showContent();
			barHintView = null;
		}
	}

	@Override
	public synchronized void onBindBarChange() {
		// The bind guide is shown only once, after the first bind, and only when a bar is bound
		ThreadHelper threadHelper = new ThreadHelper();
		// The body changes views and fragments, so it is run through ThreadHelper on the UI
		// thread.
		threadHelper.runOnUiThread(this, new ThreadHelper.ThreadCallBack() {
			@Override
			public void dealBusiness() {
				// Defaults to true when the key was never written.
				boolean isFirstBind = (boolean)RalretorSharedPreferences.getValue(MainActivity.this,"key_firstbind", true);
				if(isFirstBind && userBo!=null && userBo.getBarBoList().size()>0){
					showBindBarHint();
					RalretorSharedPreferences.setValue(MainActivity.this, "key_firstbind",false);
				}
				
				// Runs on every bind change, whether or not the hint was shown, so both the
				// fragment and the menu follow the new bar list.
				changeMainContent();
				mainMenuLayout.fillView(userBo);
			}
		});

	}
	
	private void showBindBarHint() {
		barHintView = new MainBindBarHintView(this);
		barHintView.setHintViewListener(this);
		barHintView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The hint is laid over the sliding menu and the menu is opened with it;
        // dealHintViewFinish removes it again.
        slidingMenu.addView(barHintView);
        slidingMenu.showMenu();
	}  
	
	@Override
	public void onPermissionChange() {
		// The user is reloaded from the application first, so the refreshed main index reads the
		// current user.
		userBo = (UserBo) ((BossApplication) getApplication()).getCurrentUser();
		if(userBo!=null && currentFragment instanceof MainContentFragment){
			((MainContentFragment)currentFragment).refreshMainIndexView();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for the message list request triggers a refresh; all other results are ignored.
		if(resultCode == RESULT_OK && requestCode == BossConstants.MESSAGELIST_REQUESTCODE){
			refreshMessage();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent delivered to the running activity also refreshes messages.
		refreshMessage();
	}
	
	public void refreshMessage(){
		// Does nothing while BindBarFragment is shown.
		if(currentFragment instanceof MainContentFragment){
			((MainContentFragment)currentFragment).loadMessage();
		}
	}
}
