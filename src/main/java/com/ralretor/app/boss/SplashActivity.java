/*
 * Runs the launch screen. onCreate reads optional push-message extras, starts a background
 * re-login with the stored user, queues a 10-second timeout message and starts GuardService.
 * Whichever finishes first calls onOpenMainContentPage: the login task's onPostExecute or the
 * SplashHandler timeout. Each path stops the other, since the task removes the timeout message and
 * the timeout cancels the task. onOpenMainContentPage routes to a push detail, password setup, the
 * novice guide, login or the main screen, based on the current user, messageType and the
 * "app_first_run" preference. The login task also keeps the splash on screen for at least 4
 * seconds.
 */
package com.ralretor.app.boss;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.ralretor.app.activity.RalretorActivity;
import com.ralretor.app.boss.bo.AuthorityEnum;
import com.ralretor.app.boss.bo.ShiftBo;
import com.ralretor.app.boss.bo.UserBo;
import com.ralretor.app.boss.bus.UserBus;
import com.ralretor.app.boss.config.BossConfigurationFactory;
import com.ralretor.app.boss.service.GuardService;
import com.ralretor.app.db.RalretorSharedPreferences;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.log.Logger;

import java.lang.ref.WeakReference;

/**
 * 启动界面
 * */
public class SplashActivity extends RalretorActivity {
	/**
	 * SplashHandler reacts only to this message code, which is posted once with the
	 * SPLASH_LOGIN_TIMEOUT delay.
	 */
	private static final int SPLASH_MESSAGE_LOGIN_TIMEOUT = 2;// 登陆超时
	private static final int SPLASH_MIN_SHOW_TIME = 4000;// MIN启动时间
	private static final int SPLASH_LOGIN_TIMEOUT = 10000;// 登陆超时时间
	
	private boolean isNatural = true;
	private int resultCode = 0;
	
	private SplashHandler splashHandler;
	private LoginConnectAsyncTask loginConnectAsyncTask;
	private LinearLayout bgLayout;
	private boolean isGoSetActivity = false;
	
	/**
	 * -1 means no push target; 0 is a message detail identified by messageId, and 1 is a shift
	 * detail identified by barid.
	 */
	private int messageType = -1;
	private String barName = "";
	private String barid = "";
	private String phoneNumber = "";
	private long messageId = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		bgLayout = (LinearLayout) findViewById(R.id.bg_layout);
		
		Intent intent = getIntent();
		messageType = intent.getIntExtra("param_pushmessage", -1);
		// A push type whose id extra is missing is reset to -1, so routing falls through to the
		// normal start flow.
		if (0 == messageType) {
			messageId = intent.getLongExtra("param_msgid", -1);
			if (-1 == messageId) {
				messageType = -1;
			}
		} else if (1 == messageType) {
			barName = intent.getStringExtra("param_barname");
			barid = intent.getStringExtra("param_barid");
			Log.d("", "info : " + barName + " , " + barid);
			if (barid == null || "".equals(barid)) {
				messageType = -1;
			}
		}
		loginConnectAsyncTask = new LoginConnectAsyncTask(this);
		loginConnectAsyncTask.execute();
		splashHandler = new SplashHandler(this);
		// If login has not finished within 10000 ms, SplashHandler cancels the task and routes
		// anyway.
		splashHandler.sendEmptyMessageDelayed(SPLASH_MESSAGE_LOGIN_TIMEOUT, SPLASH_LOGIN_TIMEOUT);
		startGuardService();
	}

	/**
	 * 取消登录task
	 * */
	private void cancelLoginTask() {
		if (null != loginConnectAsyncTask) {
	    	// cancel(true) interrupts a running doInBackground, and AsyncTask then skips
	    	// onPostExecute, so only the handler routes.
	    	loginConnectAsyncTask.cancel(true);
	    	loginConnectAsyncTask = null;
	    }
	}

	/**
	 * 打开首页
	 * */
	public void onOpenMainContentPage() {
		UserBo userBo = (UserBo) BossApplication.getInstance().getCurrentUser();
		Log.d("", "message type");
		// 打开推送消息详情页面
		if (null != userBo) {
			// The message detail opens only if the user holds AUTHORITY_XXTZ; otherwise control
			// falls through to the normal start flow.
			if (0 == messageType) {
				AuthorityEnum[] authorityEnums = userBo.getAuthority();
				if (null != authorityEnums) {
					for (int i = 0; i < authorityEnums.length; i++) {
						if (AuthorityEnum.AUTHORITY_XXTZ == authorityEnums[i]) {
							ActivityBuilder.toMessageDetailView(this, messageId, 1);
							finish();
							return;
						}
					}
				}
			} else if (1 == messageType) {
				// Element 1 must be non-null for the shift detail to open; element 0 may be null
				// and is passed on as is.
				ShiftBo[] shiftBosInfo = ShiftBo.getParentAndChildShiftBo(userBo.getBarBoList(), barid);
				if (null == shiftBosInfo || shiftBosInfo[1] == null) {
				} else {
					if (shiftBosInfo[0] != null) {
						Logger.log(shiftBosInfo[0].toString());
					}
					if (shiftBosInfo[1] != null) {
						Logger.log(shiftBosInfo[1].toString());
					}
					ActivityBuilder.toShiftDetailView(this, shiftBosInfo[0], shiftBosInfo[1], true);
					finish();
					return;
				}
			}
		}

		// 密码设置界面
		if (isGoSetActivity){

			// isGoSetActivity was set on the login thread by onOpenSetContentPage when a stored
			// user existed and "app_first_run" was absent.
			ActivityBuilder.toPasswordSetView(this, phoneNumber);
			finish();

		} else {

			// Within this class only this branch calls isFirstStart, which writes the preference,
			// so the password-setup route above leaves the key unset.
			boolean isFirst=isFirstStart();
			// 登录界面
			if (null == userBo) {

				// Routing table: no user and first start goes to the guide (type 0); no user
				// otherwise goes to login; a user on first start goes to password setup; a user
				// otherwise goes to the main screen.
				if(isFirst){
					ActivityBuilder.toNoviceGuideView(this, 0);
				}else{
					ActivityBuilder.toLoginView(this);
				}
			}
			// 首页
			else {

				if(isFirst){

					ActivityBuilder.toPasswordSetView(this, userBo.getPhone());
				}else{
					ActivityBuilder.toMainView(this);
				}
			}
			finish();
		}
	}
	
	public void onOpenSetContentPage(UserBo userBo){

		// Reads the same "app_first_run" key as isFirstStart without writing it, so it must run
		// before isFirstStart to see a first start.
		SharedPreferences sharedPreferences = getApplication().getSharedPreferences("boss_db",MODE_PRIVATE);

		if(sharedPreferences != null){

			int appFirstRun = sharedPreferences.getInt("app_first_run",-1);
			if (appFirstRun == -1 && null!= userBo){
				isGoSetActivity = true;
				phoneNumber = userBo.getPhone();
			}
		}
	}
	/**
	 * 用于判断是否为首次启动
	 * @return false：不是首次启动  true:首次启动
	 */
	private boolean isFirstStart(){
		boolean isFirst = false;
		SharedPreferences sharedPreferences = getApplication().getSharedPreferences("boss_db",
				MODE_PRIVATE);
		if (sharedPreferences != null) {
			int appFirstRun = sharedPreferences.getInt("app_first_run", -1);
			// -1 is the default for a missing key; commit writes 1 synchronously, so every later
			// call returns false.
			if (appFirstRun == -1) {
				isFirst = true;
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("app_first_run", 1);
				editor.commit();
			}
		}
		return isFirst;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
			// Back is consumed so the user cannot leave the splash before routing happens.
			case KeyEvent.KEYCODE_BACK:
				handled = true;
				break;
	
			default:
				handled = super.onKeyDown(keyCode, event);
				break;
		}
		return handled;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The height is 0 before layout, so only a measured height is stored.
		if(null != bgLayout && bgLayout.getHeight() > 0){
			RalretorSharedPreferences.setValue(this, "param_screen_height", Integer.valueOf(bgLayout.getHeight()));
		}
	}
	
	private class LoginConnectAsyncTask extends AsyncTask<Void, Void, Object>{
		private WeakReference<SplashActivity> splashActivityReference;
		
		public LoginConnectAsyncTask(SplashActivity activity){
			splashActivityReference = new WeakReference<SplashActivity>(activity);
		}
		
		@Override
		protected Object doInBackground(Void... params) {
			long startTime = System.currentTimeMillis();
			SplashActivity activity = splashActivityReference.get();
			
			if(null == activity){
				return null;
			}
			
			UserBo userBo = (UserBo) ((BossApplication) activity.getApplication()).getCurrentUser(); 
			// Runs before the network request, so isGoSetActivity is settled by the time
			// onPostExecute reads it.
			onOpenSetContentPage(userBo);
			ClientHttpResult connectResult = null;
	        if(null != userBo){
	        	connectResult = UserBus.login(activity, userBo.getPhone(), userBo.getPassword());
	        	if(ClientHttpResult.isSuccess(connectResult)){
	        		UserBo asyncUserBo = (UserBo) connectResult.getBo();
	        		asyncUserBo.setPassword(userBo.getPassword());
	        	}
	        }
	        
	        //检测结束时间
	        long endTime = System.currentTimeMillis();
	        //执行时间
	        long elapsedTime = endTime - startTime;
	        // Pads the run to SPLASH_MIN_SHOW_TIME: a login taking 1500 ms sleeps 2500 ms more,
	        // and one taking 5000 ms returns at once.
	        if(elapsedTime < SPLASH_MIN_SHOW_TIME){
	        	try {
					Thread.sleep(SPLASH_MIN_SHOW_TIME - elapsedTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	        }

	        return connectResult;
		}

		@Override
		protected void onPostExecute(Object result) {
			// A task cancelled by the timeout must not route a second time.
			if (isCancelled()) {
				return;
			}
			
			SplashActivity activity = splashActivityReference.get();
			
			if(null == activity){
				return;
			}
			
			ClientHttpResult connectResult = (ClientHttpResult)result;
			//验证连接结果
			if((null != connectResult) && connectResult.isSuccess()){
				UserBo userBo = (UserBo) connectResult.getBo();
				if(null != userBo){
					// The phone from the BossConfigurationFactory setting replaces the one on the
					// returned user before that user is stored as logged in.
					userBo.setPhone(BossConfigurationFactory.getSetting(activity).getPhone());
					((BossApplication)activity.getApplication()).login(userBo);
				}
			} else {
				// An invalid login logs out with the server code and records it in isNatural and
				// resultCode; a no-connection result keeps the current user; any other failure
				// logs out with 0 unless password setup is pending.
				if (null != connectResult && connectResult.isLoginInvalid()) {
					((BossApplication)activity.getApplication()).logout(connectResult.getCode().to());
					isNatural = false;
					resultCode = connectResult.getCode().to();
				}else if(null != connectResult && connectResult.isNoConnect()){
				} else if(!isGoSetActivity){
					((BossApplication)activity.getApplication()).logout(0);
				}
			}
			loginConnectAsyncTask = null;
			//如果没超时，则移除超时Msg
			splashHandler.removeMessages(SPLASH_MESSAGE_LOGIN_TIMEOUT);
			onOpenMainContentPage();
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}
	
	/**
	 * Static, with a weak reference to the activity, so a pending delayed message does not keep a
	 * finished activity alive.
	 */
	private static class SplashHandler extends Handler{
		private WeakReference<SplashActivity> splashActivityReference;
		
		public SplashHandler(SplashActivity activity){
			splashActivityReference = new WeakReference<SplashActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SplashActivity.SPLASH_MESSAGE_LOGIN_TIMEOUT) {
				SplashActivity splashActivity = splashActivityReference.get();
				//超时登录连接
				if(null == splashActivity){
					return;
				}
				
				splashActivity.cancelLoginTask();
				splashActivity.onOpenMainContentPage();
			}
			super.handleMessage(msg);
		}
	}
	
	private void startGuardService() {
		Intent intent = new Intent(this, GuardService.class);
		startService(intent);
	}
}
