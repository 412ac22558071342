/*
 * Registration screen that also handles password recovery, chosen by the register_type extra (0
 * register, any other value recovery), which sets the hints, title and button text. Code requests
 * are limited per mode through CheckCountSMS, then a WHAT_YZ async task calls
 * UserBus.sendCheckUser; on an accepted reply a CountThread counts down 60 seconds through the
 * handler while checking blocks further code requests. Submitting checks phone, code and two equal
 * passwords, hashes the password and runs a WHAT_REGISTERED task that calls UserBus.registered or
 * UserBus.resetPassword. Registration logs in with the returned UserBo; recovery returns to the
 * login view after a delay.
 */
package com.ralretor.app.boss.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretor.app.boss.ActivityBuilder;
import com.ralretor.app.boss.BossApplication;
import com.ralretor.app.boss.R;
import com.ralretor.app.boss.bo.UserBo;
import com.ralretor.app.boss.bus.UserBus;
import com.ralretor.app.boss.config.BossConfigurationFactory;
import com.ralretor.app.boss.ui.BaseSimpleTopbarActivity;
import com.ralretor.app.boss.ui.widget.RegisterConfirmDialog;
import com.ralretor.app.boss.util.BossConstants;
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
import com.ralretor.app.utils.CheckCountSMS;
import com.ralretor.app.utils.MD5Util;
import com.ralretor.app.utils.MessageUtils;
import com.ralretor.app.utils.StringUtils;

/**
 * 注册页面
 * 
 */
public class RegisteredActivity extends BaseSimpleTopbarActivity
		implements
			AsyncLoadDataListener {

	/**
	 * Base delay for returning to the login view after a successful reset; 500 ms is added where
	 * it is used, giving 2500 ms.
	 */
	private final static int DEFAULT_TIME_LEN = 2000;// 2秒

	/** 验证 **/
	private final static int WHAT_YZ = 1;
	/** 设置 **/
	private final static int WHAT_REGISTERED = 2;
	/** 计时 **/
	private final static int WHAT_COUNT = 3;
	/** 计时结束 **/
	private final static int WHAT_COUNT_FINISH = 4;
	/** 注册时间60 **/
	private static final int COUNT_TIME = 60;
	@BindView(id = R.id.phone)
	private EditText phoneText;
	@BindView(id = R.id.password_first)
	private EditText password_first;
	@BindView(id = R.id.password_second)
	private EditText password_second;
	@BindView(id = R.id.yz_code)
	private EditText yzCodeText;
	@BindView(id = R.id.code_text)
	private TextView yzHintText;
	@BindView(id = R.id.all_layout, click = true)
	private LinearLayout allLayout;
	@BindView(id = R.id.yz_layout, click = true)
	private RelativeLayout yzLayout;
	@BindView(id = R.id.binding, click = true)
	private Button bindingBtn;
	private long exitTime = 0;
	/**
	 * True while a code countdown runs; onClick ignores taps on the code area while it is set, and
	 * CountThread stops once it turns false.
	 */
	private boolean checking = false;
	/**
	 * The running countdown thread, if any; it is replaced when a new code is accepted and cleared
	 * when the countdown ends or the screen is destroyed.
	 */
	private Thread countThread;
	/**
	 * Phone from the last code request, shown in the confirm dialog when that number is already
	 * registered.
	 */
	private String phoneNumber = "";

	/** 注册传递来的是注册还是找回密码【0-注册；1-找回密码】 */
	private int type = 0;

	/** 处理计时消息 */
	private Handler handler = new Handler() {
		// Created as a field during construction, so it runs on the main thread and CountThread
		// never touches the views itself: WHAT_COUNT shows the remaining seconds and
		// WHAT_COUNT_FINISH clears checking and countThread and restores the prompt.
		public void handleMessage(android.os.Message msg) {

			if (msg.what == WHAT_COUNT) {
				int count = (Integer) msg.obj;
				yzHintText.setText(getString(R.string.second,
						String.valueOf(count)));
			} else if (msg.what == WHAT_COUNT_FINISH) {
				checking = false;
				yzHintText.setText(R.string.login_yz);
				countThread = null;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnnotateUtil.initBindView(this);

		// The extra defaults to 0, so a missing extra gives register mode; any value other than 0
		// gives recovery mode.
		type = getIntent().getIntExtra("register_type", 0);
		if (type == 0) {
			phoneText.setHint(R.string.registered_phone_hint);
			password_first.setHint(R.string.registered_phone_password);
			password_second.setHint(R.string.registered_phone_password_more);
			// The top bar title is set here from type as well as through getTitleName.
			contentTitleText.setText(R.string.registered);
			bindingBtn.setText(R.string.registered);
		} else {
			phoneText.setHint(R.string.getpwd_phone_hint);
			password_first.setHint(R.string.getpwd_password_first_hint);
			password_second.setHint(R.string.getpwd_password_second_hint);
			contentTitleText.setText(R.string.getpwd);
			bindingBtn.setText(R.string.sure);
		}

	}

	@Override
	protected String getTitleName() {
		return type == 0
				? getString(R.string.registered)
				: getString(R.string.getpwd);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_registered;
	}

	@Override
	protected void initParams() {

	}

	@Override
	public void onClick(View v) {
		// The back branch needs the back image to be shown; taps on the code area do nothing while
		// a countdown runs.
		if (v == backImg && isShowBackImage()) {
			// 跳转到登录页面
			ActivityBuilder.toLoginView(RegisteredActivity.this);
			finish();
		} else if (yzLayout == v && !checking) {
			dealYz();
		} else if (bindingBtn == v) {
			dealBinding();
		} else if (allLayout == v) {
			// Tapping the background layout hides the soft keyboard opened for the phone field.
			AndroidUtils.hideSoftInput(RegisteredActivity.this, phoneText);
		}
	}

	/**
	 * Requests a code for the typed phone: the per-mode send count is checked first, then the
	 * phone, which is saved to the settings and to phoneNumber before the WHAT_YZ task runs with a
	 * loading dialog that cannot be cancelled.
	 */
	private void dealYz() {
		// 验证获取验证码次数
		boolean checkCount = false;
		if (type == 0) {
			// Register and recovery keep separate time and count keys, so their limits are counted
			// apart.
			checkCount = CheckCountSMS.checkSendCounts(this,
					"rcegistered_time",
					"rcegistered_count");
		} else {
			checkCount = CheckCountSMS.checkSendCounts(this,
					"getpassword_time",
					"getpassword_count");
		}
		if (!checkCount) {
			// 获取验证码的次数超限
			MessageUtils.showToast(this, R.string.error_yz_count);
		} else {
			String phone = phoneText.getText().toString();
			if (CheckUtils.checkPhone(RegisteredActivity.this, phone)) {
				// 保存手机号到本地
				BossConfigurationFactory.getSetting(this).setPhone(phone);
				phoneNumber = phone;
				BossLoadDataAsyncTask loadTask = new BossLoadDataAsyncTask(
						RegisteredActivity.this,// Context
						RegisteredActivity.this, // AsyncLoadDataListener
						new LoadDataAsyncTask.LoadData(WHAT_YZ, phone),
						true, // 是否需要加载框
						false);// 加载框是否可以取消
				loadTask.execute();
			}
		}
	}

	/** 开始异步注册结果 */
	private void dealBinding() {
		// Checks run in the order phone, code not blank, first password, second password,
		// equality; the first failure stops the submit.
		String phone = phoneText.getText().toString();
		if (CheckUtils.checkPhone(this, phone)) {
			String yzCode = yzCodeText.getText().toString();// 验证码
			if (CheckUtils.checkNotBlank(this, yzCode,
					R.string.error_checkcode_null)) {
				String passwordFirst = password_first.getText().toString();
				if (CheckUtils.checkPassword(RegisteredActivity.this,
						passwordFirst)) {
					String passwordSecond = password_second.getText()
							.toString();
					if (CheckUtils.checkPassword(RegisteredActivity.this,
							passwordSecond)) {
						if (!passwordFirst.equals(passwordSecond)) {
							// 密码不相同
							MessageUtils.showToast(this,
									R.string.error_password_not_equal);
						} else {// 注册
							// The array sent is phone, code and hash at indexes 0, 1 and 2;
							// onGetAsyncLoadData passes them in that order and the success path
							// reads the phone from 0 and the hash from 2.
							passwordFirst = MD5Util.MD5(passwordFirst);
							// 保存手机号到本地
							BossConfigurationFactory.getSetting(
									RegisteredActivity.this).setPhone(phone);
							BossLoadDataAsyncTask loadTask = new BossLoadDataAsyncTask(
									RegisteredActivity.this,// Context
									RegisteredActivity.this, // AsyncLoadDataListener
									new LoadDataAsyncTask.LoadData(WHAT_REGISTERED, new String[]{
											phone, yzCode, passwordFirst}),
									true, // 是否需要加载框
									true);// 加载框是否可以取消
							loadTask.execute();
						}
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the handler drops pending countdown messages and the delayed return to login so
		// they do not run against a destroyed screen; setting checking to false lets the countdown
		// loop end.
		handler.removeCallbacksAndMessages(null);

		checking = false;
		if (countThread != null) {
			countThread.interrupt();
			countThread = null;
		}
	}
	@Override
	public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask,
			LoadDataAsyncTask.LoadData loadData) {
		// 点击获取验证码
		if (loadData.what == WHAT_YZ) {
			// type tells the server call which mode the code is requested for.
			return UserBus.sendCheckUser(this, (String) loadData.obj, type);
		}
		// 注册
		else if (loadData.what == WHAT_REGISTERED) {
			// The same three values go to registration in mode 0 and to password reset in any
			// other mode.
			if (type == 0) {
				return UserBus.registered(this,
						((String[]) loadData.obj)[0],
						((String[]) loadData.obj)[1],
						((String[]) loadData.obj)[2]);
			} else {
				return UserBus.resetPassword(this,
						((String[]) loadData.obj)[0],
						((String[]) loadData.obj)[1],
						((String[]) loadData.obj)[2]);
			}
		}
		return null;
	}

	@Override
	public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData loadData,
			Object resultData) {
		if (loadData.what == WHAT_YZ) {
			ClientHttpResult httpResult = (ClientHttpResult) resultData;
			if (httpResult != null) {
				ResultEnum code = httpResult.getCode();
				// 获取验证码成功，开始60秒计时
				if (code == ResultEnum.SUCCESS
						|| code == ResultEnum.NO_PWDOLD) {
					// SUCCESS or NO_PWDOLD start the countdown; any running thread is interrupted
					// and replaced by a new one.
					checking = true;
					if (countThread != null) {
						countThread.interrupt();
						countThread = null;
					}
					countThread = new Thread(new CountThread());
					countThread.start();
				} else if (code == ResultEnum.HAVE_PWDOLD) {
					// HAVE_PWDOLD in register mode shows a confirm dialog for phoneNumber instead
					// of a countdown; in recovery mode it starts the countdown just like a
					// success.
					if (type == 0) {
						// 注册界面
						// 弹框提示
						RegisterConfirmDialog confirmDialog = new RegisterConfirmDialog(
								RegisteredActivity.this,
								phoneNumber,
								BossConstants.REGIS_YES,
								getString(R.string.registered_tishi_hint),
								getString(R.string.registered_yes_hint),
								getString(R.string.registered_return_hint));
						confirmDialog.show();
					} else {
						// 找回密码界面
						checking = true;
						if (countThread != null) {
							countThread.interrupt();
							countThread = null;
						}
						countThread = new Thread(new CountThread());
						countThread.start();
					}
				} else {
					// Other codes show the server message, or the code's text when the message is
					// blank.
					String messageStr = httpResult.getMessage();
					if (StringUtils.isNotBlank(messageStr)) {
						MessageUtils.showToast(this, messageStr);
					} else {
						MessageUtils.showToast(this,
								ResultEnum.message(code));
					}
				}
			}
		} else if (loadData.what == WHAT_REGISTERED) {
			ClientHttpResult httpResult = (ClientHttpResult) resultData;
			if (httpResult != null && httpResult.isSuccess()) {
				if (type == 0) {
					MessageUtils.showToast(RegisteredActivity.this,
							R.string.registered_sueess);
					// 注册成功后返回基本信息
					UserBo bo = (UserBo) httpResult.getBo();
					// When registration returns a UserBo it is filled with the phone (index 0) and
					// hash (index 2) and used to log in and open the main view; without one the
					// login view opens, and the screen finishes in both cases.
					if (bo != null) {
						// 保存手机号和密码
						String phoneNum = ((String[]) loadData.obj)[0];
						bo.setPhone(phoneNum);
						String password = ((String[]) loadData.obj)[2];
						bo.setPassword(password);
						// 保存最后登录手机到本地
						RalretorSharedPreferences.setValue(
								RegisteredActivity.this,
								"lastlogin_phone",
								phoneNum);
						// 登录，跳转到App的主页和销毁当前页面
						((BossApplication) (RegisteredActivity.this
								.getApplication())).login(bo);
						ActivityBuilder
								.toMainView(RegisteredActivity.this);
					} else {
						// 跳转到登录页面
						ActivityBuilder
								.toLoginView(RegisteredActivity.this);
					}
					RegisteredActivity.this.finish();
				} else {
					// Recovery success resets the countdown state and prompt at once; CountThread
					// sees checking as false at its next loop check and stops.
					checking = false;
					yzHintText.setText(R.string.login_yz);
					countThread = null;
					// 保存最后登录手机到本地
					String phoneNum = ((String[]) loadData.obj)[0];
					RalretorSharedPreferences.setValue(
							RegisteredActivity.this,
							"lastlogin_phone", phoneNum);
					// 提示成功后，延时返回
					MessageUtils.showToast(RegisteredActivity.this,
							R.string.findpassword_return_hint);
					// Posted on the activity's handler so onDestroy's removeCallbacksAndMessages
					// cancels it; after 2500 ms it opens the login view and finishes.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							// 返回到登录界面
							ActivityBuilder
									.toLoginView(RegisteredActivity.this);
							RegisteredActivity.this.finish();
						}
					}, DEFAULT_TIME_LEN + 500);

				}
			} else if (httpResult != null) {// 不成功则输出信息
				// A failed submit shows the server message, or the result code's text when it is
				// blank; a null result shows nothing.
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
		// Back here does not exit the app: it returns to the login view and finishes this screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 返回到登录界面
			ActivityBuilder.toLoginView(RegisteredActivity.this);
			this.finish();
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

	/**
	 * Countdown worker: it sends the remaining seconds to the handler about once a second until it
	 * reaches 0 or checking turns false. Worked example: i starts at 60 and is decremented before
	 * sending, so the first message shows 59 and the last shows 0, with the finish message about
	 * 60 seconds after the start.
	 */
	private class CountThread implements Runnable {

		@Override
		public void run() {
			int i = COUNT_TIME;
			while (i > 0 && checking) {
				i--;
				Message msg = new Message();
				msg.what = WHAT_COUNT;
				msg.obj = i;
				handler.sendMessage(msg);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Sent also when the loop ended early because checking turned false, so the handler
			// resets the prompt in both cases.
			handler.sendEmptyMessage(WHAT_COUNT_FINISH);
		}
	}

}
