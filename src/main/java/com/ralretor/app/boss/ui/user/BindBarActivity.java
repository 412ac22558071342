/*
 * Hosts a BindBarFragment in the content container. Closes when there is no user, or when the
 * fragment reports a successful bind.
 */
package com.ralretor.app.boss.ui.user;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralretor.app.boss.R;
import com.ralretor.app.boss.ui.BaseSimpleTopbarFragmentActivity;

public class BindBarActivity extends BaseSimpleTopbarFragmentActivity implements BindBarFragment.BindBarFragmentListener {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bindbar;
	}

	@Override
	protected String getTitleName() {
		return this.getString(R.string.bindbar_title);
	}

	@Override
	protected void initView() {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace drops any fragment already in R.id.content, so running this again does not stack
		// a second form.
		fragmentTransaction.replace(R.id.content , new BindBarFragment()).commit();
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initParams() {
		// Without a user there is nothing to bind to, so the screen closes.
		if( this.userBo == null )
		{
			this.finish();
		}
	}

	@Override
	public void onBindBarSuccess() {
		this.finish();
	}
	
}
