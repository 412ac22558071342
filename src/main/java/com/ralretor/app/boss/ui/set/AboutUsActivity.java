/*
 * Shows the about screen: the app's version name, a "new" marker when the application holds
 * upgrade info, and a button that starts an upgrade check.
 */
package com.ralretor.app.boss.ui.set;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretor.app.boss.BossApplication;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bus.UpgradeBus;
import com.ralretor.app.boss.config.BossConfigurationFactory;
import com.ralretor.app.boss.ui.BaseSimpleTopbarActivity;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.upgrade.AppUpgradeBo;

public class AboutUsActivity extends BaseSimpleTopbarActivity {
	
	@BindView(id = R.id.vcode)
	private TextView vnameText;
	
	@BindView(id = R.id.new_img)
	private ImageView newImg;
	
	@BindView( id = R.id.check_update , click = true)
	private Button checkUpdateBtn;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_aboutus;
	}

	@Override
	protected String getTitleName() {
		return this.getString(R.string.title_aboutus);
	}

	@Override
	protected void initView() {
		AppUpgradeBo updateBo = ((BossApplication)this.getApplication()).getUpdateBo();
		// The marker is shown only when getUpdateBo returns non-null. Otherwise it is GONE, so it
		// takes up no layout space.
		newImg.setVisibility( updateBo != null ? View.VISIBLE : View.GONE );
		// The version name comes from the configuration setting and is formatted into
		// R.string.aboutus_vname.
		vnameText.setText( this.getString(R.string.aboutus_vname,BossConfigurationFactory.getSetting(this).getVersionName()) );
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initParams() {
		
	}
	
	@Override
	public void onClick(View v) {
		// The base activity's click handling runs first. After that, only the update button is
		// handled here.
		super.onClick(v);
		if( v == checkUpdateBtn )
		{
			UpgradeBus.checkUprade(this, true , true);
		}
	}

}
