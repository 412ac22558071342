/*
 * Fragment-based counterpart of BossBaseActivity: registers with ListenerCenter in onCreate,
 * unregisters in onDestroy, and finishes on any other-login event whatever its code.
 */
package com.ralretor.app.boss;

import android.os.Bundle;

import com.ralretor.app.activity.RalretorFragmentActivity;
import com.ralretor.app.boss.bus.ListenerCenter;
import com.ralretor.app.boss.ui.user.LoginActivity;

/**
 * app引用的父类 FragmenmtActivity
 *
 */
public abstract class BossBaseFragmentActivity extends RalretorFragmentActivity  implements  ListenerCenter.OtherLoginListener  {
	
	private String className;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		className=getClass().getName();
		if(!className.equals(LoginActivity.class.getName())){
			ListenerCenter.getInstance().registerListener(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Uses the same name check as onCreate so only screens that registered try to unregister;
		// className is set in onCreate, before this can run.
		if(!className.equals(LoginActivity.class.getName())){
			ListenerCenter.getInstance().unRegisterListener(this);
		}
		super.onDestroy();
	}
	
	@Override
	public void onOtherLoginEvent(int code) {
		finish();
	}
}
