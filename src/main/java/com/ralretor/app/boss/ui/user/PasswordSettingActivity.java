/*
 * Screen for setting a password for a phone given in the phone_number intent extra; without that
 * extra it finishes at once. Both password fields must pass the password check and be equal, then
 * the first is hashed with MD5 and sent by an async task tagged WHAT_ZC, whose listener callbacks
 * here call UserBus.setPassword with the stored phone. On success it shows a long toast, clears
 * the fields, saves lastlogin_phone, writes a value into the boss_db preferences and, two seconds
 * later, opens the login view and calls BossApplication.logout(4). Two Back presses within two
 * seconds end the process.
 */
package com.ralretor.app.boss.ui.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralretor.app.activity.RalretorApplication;
import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.BossApplication;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bus.UserBus;
import com.ralretor.app.boss.config.BossConfigurationFactory;
import com.ralretor.app.boss.ui.BaseSimpleTopbarActivity;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.boss.util.CheckUtils;
import com.ralretor.app.db.RalretorSharedPreferences;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.http.ResultEnum;
import com.ralretor.app.ioc.BindView;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;
import com.ralretor.app.utils.MD5Util;
import com.ralretor.app.utils.MessageUtils;
import com.ralretor.app.utils.StringUtils;

/**
 * 设置密码页面
 * 
 */
public class PasswordSettingActivity extends BaseSimpleTopbarActivity
		implements
			AsyncLoadDataListener {

	private final static int DEFAULT_TIME_LEN = 2000;// 2秒
	/**
	 * Delay before leaving after a successful set, so the long success toast is on screen before
	 * the login view opens.
	 */
	private final static int WITE_TIME_LEN = 2000;// 2秒
	/** 设置密码 **/
	private final static int WHAT_ZC = 1;

	@BindView(id = R.id.phone_number)
	private TextView phone_number;
	@BindView(id = R.id.password_first)
	private EditText password_first;
	@BindView(id = R.id.password_second)
	private EditText password_second;
	@BindView(id = R.id.binding, click = true)
	private Button bindingBtn;
	private long exitTime = 0;
	/**
	 * Set from the intent in onCreate and used for the request and the saved phone; onCreate
	 * finishes the screen when the extra is null or empty.
	 */
	private String phoneNum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获得电话号码
		phoneNum = getIntent().getStringExtra("phone_number");
		if (phoneNum != null && !"".equals(phoneNum)) {
			phone_number.setText(phoneNum);
		} else {
			finish();
		}

	}

	@Override
	protected boolean isShowBackImage() {
		// Returns false so the top bar is asked not to show its back image; leaving is done
		// through the Back key handling below.
		return false;
	}

	@Override
	protected String getTitleName() {

		return getString(R.string.setting_pwd);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_passwordsetting;
	}

	@Override
	protected void initParams() {

	}
	@Override
	public void onClick(View v) {
		// backImg belongs to the base top bar; pressing it returns to the login view and closes
		// this screen.
		if (v == backImg) {
			ActivityBuilder.toLoginView(this);
			finish();
		} else if (bindingBtn == v) {
			dealSetPwd();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsum = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Same double-press rule as the login screen: with exitTime at 0 the first Back shows
			// the hint, and a second press within 2000 ms exits.
			if ((System.currentTimeMillis() - exitTime) > DEFAULT_TIME_LEN) {
				MessageUtils.showToast(this, R.string.exit_hint);
				exitTime = System.currentTimeMillis();
			} else {
				dealFinish();
				finish();
			}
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

	/** 开始异步获取设置密码结果 */
	private void dealSetPwd() {
		String passwordFirst = password_first.getText().toString();
		// Each field is checked on its own before they are compared, so a field that fails its own
		// check stops the request before the mismatch message.
		if (CheckUtils.checkPassword(this, passwordFirst)) {
			String passwordSecond = password_second.getText().toString();
			if (CheckUtils.checkPassword(this, passwordSecond)) {
				if (!passwordFirst.equals(passwordSecond)) {
					MessageUtils.showToast(this,
							R.string.error_password_not_equal);
				} else {
					// Only the hash of the first entry is sent; after the equality check both
					// entries are the same.
					passwordFirst = MD5Util.MD5(passwordFirst);
					// 保存手机号到本地
					BossConfigurationFactory.getSetting(this)
							.setPhone(phoneNum);
					// Here the LoadData object is the hash alone, a String rather than an array;
					// the phone is taken from phoneNum when the request runs.
					BossLoadDataAsyncTask loadTask = new BossLoadDataAsyncTask(
							PasswordSettingActivity.this, this, // AsyncLoadDataListener
							new LoadDataAsyncTask.LoadData(WHAT_ZC, passwordFirst),
							true, // 是否需要加载框
							true);// 加载框是否可以取消
					loadTask.execute();
				}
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
		// 设置密码
		if (loadData.what == WHAT_ZC) {
			// 设置
			return UserBus.setPassword(this, phoneNum,
					(String) loadData.obj);
		}
		// Any what other than WHAT_ZC yields null, which the completion handler ignores.
		return null;
	}

	@Override
	public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData loadData,
			Object resultData) {

		// 设置密码返回结果
		if (loadData.what == WHAT_ZC) {
			ClientHttpResult httpResult = (ClientHttpResult) resultData;
			// 设置成功
			if (httpResult != null && httpResult.isSuccess()) {
				// The application context is used so the toast can stay on screen after this
				// screen is left following the delay below.
				Toast.makeText(RalretorApplication.getInstance(),
						R.string.set_password_sueess, Toast.LENGTH_LONG)
						.show();
				// 清掉输入框内容
				password_first.setText("");
				password_second.setText("");
				// 保存手机号到本地
				RalretorSharedPreferences.setValue(
						PasswordSettingActivity.this,
						"lastlogin_phone", phoneNum);
				// 写入首次运行标记
				SharedPreferences sp = PasswordSettingActivity.this
						.getApplication().getSharedPreferences(
								"boss_db",
								Context.MODE_PRIVATE);
				// Writes the int 1 under app_first_run in boss_db; commit writes synchronously
				// before returning.
				if (sp != null) {
					SharedPreferences.Editor e = sp.edit();
					e.putInt("app_first_run", 1);
					e.commit();
				}
				// 等一定时间，以便Toast有足够时间显示
				new Handler().postDelayed(new Runnable() {

					// Runs 2000 ms later on the handler's thread: it opens the login view first
					// and then asks the application to log out with code 4.
					@Override
					public void run() {
						// 设置密码成功，跳转到登录界面
						ActivityBuilder
								.toLoginView(PasswordSettingActivity.this);
						((BossApplication) (PasswordSettingActivity.this
								.getApplication())).logout(4);
					}
				}, WITE_TIME_LEN);

			} else if (httpResult != null) {// 不成功则输出信息
				// A failure shows the server message, or the text for the result code when the
				// message is blank; a null result shows nothing.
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
}
