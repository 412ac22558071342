/*
 * Login screen: it fills the phone field with the last phone that logged in, checks the typed
 * phone and password, hashes the password with MD5 and runs an async task tagged WHAT_YZ whose
 * listener callbacks in this class call UserBus.login and handle its result. On success the
 * returned UserBo gets the phone and hash, is passed to BossApplication.login, the main view
 * opens, the phone is saved as lastlogin_phone and the screen finishes. On a first run a shortcut
 * to SplashActivity is created once. The two links open the registration view in its two modes,
 * and two Back presses within two seconds end the process.
 */
package com.ralretor.app.boss.ui.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.BossApplication;
import com.ralretor.app.boss.BossBaseActivity;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.SplashActivity;
import com.ralretor.app.boss.bo.UserBo;
import com.ralretor.app.boss.bus.UserBus;
import com.ralretor.app.boss.config.BossConfigurationFactory;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.boss.util.CheckUtils;
import com.ralretor.app.db.RalretorSharedPreferences;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.http.ResultEnum;
import com.ralretor.app.ioc.AnnotateUtil;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;
import com.ralretor.app.utils.AndroidUtils;
import com.ralretor.app.utils.MD5Util;
import com.ralretor.app.utils.MessageUtils;
import com.ralretor.app.utils.StringUtils;

/**
 * 登录界面activity
 * 
 */
public class LoginActivity extends BossBaseActivity
		implements
			View.OnClickListener, AsyncLoadDataListener {

	/**
	 * Window in milliseconds in which a second Back press exits; see onKeyDown.
	 */
	private final static int DEFAULT_TIME_LEN = 2000;// 2秒
	/** 登录验证 **/
	private final static int WHAT_YZ = 1;

	@BindView(id = R.id.phone)
	private EditText phoneText;
	@BindView(id = R.id.password)
	private EditText passwordText;
	@BindView(id = R.id.register_text, click = true)
	private TextView register_text;
	@BindView(id = R.id.setpwd_text, click = true)
	private TextView setpwd_text;
	@BindView(id = R.id.login_btn, click = true)
	private Button login_btn;
	/**
	 * Time of the last Back press that showed the exit hint; starting at 0 makes the first press
	 * show the hint, since the current time minus 0 is far above 2000.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Called after setContentView because the ids named in the @BindView annotations belong to
		// activity_login; phoneText is used just below.
		AnnotateUtil.initBindView(this);
		// 处理是否第一次运行
		dealAppFirstRun();
		// 初始化登录界面
		String phone = (String) RalretorSharedPreferences.getValue(this,
				"lastlogin_phone", "");
		// An empty stored value means no earlier login, so the field keeps what the layout gives
		// it.
		if (phone != null && !"".equals(phone)) {
			phoneText.setText(phone);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 处理第一次运行问题
	 */
	private void dealAppFirstRun() {
		// The flag defaults to true, so a device with no stored value counts as a first run; it is
		// set to false right after the shortcut is made, so the shortcut is created once.
		boolean isFirstRun = (Boolean) RalretorSharedPreferences.getValue(this,
				"app_first_run", Boolean.valueOf(true));
		if (isFirstRun) {

			AndroidUtils.createShortcut(this, SplashActivity.class);

			RalretorSharedPreferences.setValue(this,
					"app_first_run", Boolean.valueOf(false));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_btn :
				loginToMain();
				break;
			case R.id.register_text :
				// The mode argument is 0 for register here and 1 below for the find-password link,
				// the same values RegisteredActivity reads as register_type; this screen finishes
				// in both cases.
				ActivityBuilder.toRegisteredView(LoginActivity.this, 0);
				finish();
				break;
			case R.id.setpwd_text :
				ActivityBuilder.toRegisteredView(LoginActivity.this, 1);
				finish();
				break;
		}
	}

	private void loginToMain() {
		String phoneTxt = phoneText.getText().toString();// 手机号
		// Nothing is sent unless both the phone and the password pass their checks.
		if (CheckUtils.checkPhone(this, phoneTxt)) {
			String passwordTxt = passwordText.getText().toString();// 密码
			if (CheckUtils.checkPassword(this, passwordTxt)) {
				// From here on only the MD5 hash is used; the plain password is not passed to the
				// task.
				passwordTxt = MD5Util.MD5(passwordTxt);
				// 保存手机号到本地
				BossConfigurationFactory.getSetting(this).setPhone(phoneTxt);
				// Phone and hash travel as a two-element array, index 0 phone and index 1 hash,
				// which both listener callbacks read back by position.
				BossLoadDataAsyncTask loadTask = new BossLoadDataAsyncTask(LoginActivity.this,
						LoginActivity.this, new LoadDataAsyncTask.LoadData(WHAT_YZ,
								new String[]{phoneTxt, passwordTxt}), true,
						true);
				loadTask.execute();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,
			LoadDataAsyncTask.LoadData loadData) {

		// For WHAT_YZ the login call's result becomes the task's result; any other what gives
		// null.
		if (loadData.what == WHAT_YZ) {
			return UserBus.login(this, ((String[]) loadData.obj)[0],
					((String[]) loadData.obj)[1]);
		}
		return null;
	}

	@Override
	public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData loadData,
			Object resultData) {

		if (loadData.what == WHAT_YZ) {
			ClientHttpResult httpResult = (ClientHttpResult) resultData;
			// A null result shows nothing; a non-success result shows the server message or, when
			// that is blank, the text for its result code.
			if (httpResult != null && httpResult.isSuccess()) {
				// The returned UserBo is filled with the phone and hashed password from the
				// request array before the application's login receives it.
				UserBo bo = (UserBo) httpResult.getBo();
				// 保存手机号和密码
				String phoneNumber = ((String[]) loadData.obj)[0];
				bo.setPhone(phoneNumber);
				String password = ((String[]) loadData.obj)[1];
				bo.setPassword(password);
				// 登录
				((BossApplication) this.getApplication()).login(bo);
				ActivityBuilder.toMainView(this);
				// 保存最后登录手机到本地
				RalretorSharedPreferences.setValue(this,
						"lastlogin_phone", phoneNumber);
				// 登录成功后结束此界面
				this.finish();

			} else if (httpResult != null) {
				String messageStr = httpResult.getMessage();
				if (StringUtils.isNotBlank(messageStr)) {
					MessageUtils.showToast(this, messageStr);
				} else {
					ResultEnum code = httpResult.getCode();
					MessageUtils.showToast(this, ResultEnum.message(code));
				}
			}

		}
	}

	@Override
	public void onGetAsyncLoadDataCanceled(LoadDataAsyncTask.LoadData loadData) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsum = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Worked example: a press at time t shows the hint and stores t; a second press at
			// t+1500 is within 2000 ms and exits, while one at t+2500 shows the hint again and
			// restarts the window.
			if ((System.currentTimeMillis() - exitTime) > DEFAULT_TIME_LEN) {
				MessageUtils.showToast(this, R.string.exit_hint);
				exitTime = System.currentTimeMillis();
			} else {
				dealFinish();
				finish();
			}
			// Back is consumed in both branches so the default Back handling does not also close
			// the screen; Home returns false and other keys go to the superclass.
			isConsum = true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			isConsum = false;
		} else {
			isConsum = super.onKeyDown(keyCode, event);
		}
		return isConsum;
	}

	/**
	 * 处理整个应用程序的退出，包括activity的销毁
	 */
	private void dealFinish() {
		// 销毁当前app
		System.exit(0);
	}
}
