/*
 * Change-password form for the user passed in the intent extra "param_entity". checkUiInfo copies
 * the three password fields into members and validates them. When they pass, dealChangePwd starts
 * a task whose load callback calls UserBus.changePwd with the phone number, the old password and
 * the new password. On success the application stores the MD5 hash of the new password and the
 * screen closes.
 */
package com.ralretor.app.boss.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretor.app.boss.BossApplication;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.UserBo;
import com.ralretor.app.boss.bus.UserBus;
import com.ralretor.app.boss.ui.BaseSimpleTopbarActivity;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;
import com.ralretor.app.task.LoadDataAsyncTask.LoadData;
import com.ralretor.app.utils.MD5Util;
import com.ralretor.app.utils.MessageUtils;
import com.ralretor.app.utils.RegexpUtils;
import com.ralretor.app.utils.StringUtils;

public class ChangePwdActivity extends BaseSimpleTopbarActivity implements AsyncLoadDataListener {

	private static final int WHAT_CHANGEPWD = 1;
	
	@BindView( id = R.id.phone_text )
	private TextView phoneText;
	
	@BindView( id = R.id.old_pwd)
	private EditText oldPwdText;
	
	@BindView( id = R.id.new_pwd1)
	private EditText newPwdText;
	
	@BindView( id = R.id.new_pwd2)
	private EditText newAgainPwdText;
	
	@BindView( id = R.id.sure_btn , click = true )
	private Button sureButton;
	
	/**
	 * Comes only from the intent, not from the base class. initView and onGetAsyncLoadData both
	 * dereference it.
	 */
	private UserBo userBo;
	
	/**
	 * Set by the latest checkUiInfo call and read by the request and completion callbacks.
	 */
	private String oldPwd;
	private String new1Pwd;
	private String new2Pwd;
	
	@Override
	protected void initParams() {
		// A missing extra gives null, which closes the screen.
		userBo = (UserBo)this.getIntent().getSerializableExtra("param_entity");
		if( userBo == null )
		{
			finish();
		}
	}

	@Override
	protected void initView() {
		phoneText.setText( this.getString(R.string.changepwd_phone,userBo.getPhone()) );
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if( v == sureButton )
		{
			dealChangePwd();
		}
	}
	
	/**
	 * 处理修改密码事件
	 */
	public void dealChangePwd()
	{
		if( checkUiInfo() )
		{
			BossLoadDataAsyncTask task = new BossLoadDataAsyncTask( this , this , new LoadData(WHAT_CHANGEPWD) , true , true);
			task.execute();
		}
	}
	
	/**
	 * 检查修改密码前界面填写的是否符合要求
	 * 
	 * @return true：符合要求，false:不符合
	 */
	public boolean checkUiInfo()
	{
		// The checks run in order: all fields filled, every field in a valid format, new password
		// different from the old one, and the confirmation matching the new password. The first
		// failure shows its toast and returns false. For example, when all three are well formed
		// and the new password equals the old one, msg_pwdsame is shown even if the confirmation
		// differs.
		boolean result = false;
		// The fields are read without trimming, so surrounding spaces count as part of the
		// password.
		oldPwd = oldPwdText.getText().toString();
		new1Pwd = newPwdText.getText().toString();
		new2Pwd = newAgainPwdText.getText().toString();
		if( StringUtils.isBlank(oldPwd) || StringUtils.isBlank(new1Pwd) || StringUtils.isBlank(new2Pwd) )
		{
			MessageUtils.showToast(this, this.getString(R.string.msg_pwdnull));
		}
		else if( !RegexpUtils.checkPassword(oldPwd) || !RegexpUtils.checkPassword(new1Pwd) || !RegexpUtils.checkPassword(new2Pwd) )
		{
			MessageUtils.showToast(this, this.getString(R.string.msg_pwdformat));
		}
		else if( oldPwd.equals(new1Pwd) )
		{
			MessageUtils.showToast(this, this.getString(R.string.msg_pwdsame));
		}
		else if( !new1Pwd.equals(new2Pwd) )
		{
			MessageUtils.showToast(this, this.getString(R.string.msg_pwdnosame));
		}
		else
		{
			result = true;
		}
		return result;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_changepwd;
	}

	@Override
	protected String getTitleName() {
		return getString(R.string.title_changepwd);
	}

	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,LoadData data) {
		Object object = null;
		if( data.what == WHAT_CHANGEPWD )
		{
			// Sends the values captured by the checkUiInfo call that started this task.
			object = UserBus.changePwd( this , userBo.getPhone() , oldPwd , new1Pwd);
		}
		return object;
	}

	@Override
	public void onGetAsyncLoadDataCompleted(LoadData data, Object resultData) {
		if( data.what == WHAT_CHANGEPWD )
		{
			ClientHttpResult result = (ClientHttpResult)resultData;
			// On success the steps run in order: a toast, then the application stores the MD5 hash
			// of the new password, then the screen closes. On failure the screen stays open.
			if( ClientHttpResult.isSuccess(result) )
			{
				MessageUtils.showToast(this, R.string.changepwd_change_success);
				((BossApplication)this.getApplication()).refreshPwd( MD5Util.MD5(new1Pwd) );
				finish();
			}
		}
	}

	@Override
	public void onGetAsyncLoadDataCanceled(LoadData data) {
	}
}
