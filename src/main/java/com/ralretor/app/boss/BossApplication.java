/*
 * Keeps the logged-in boss user for the whole process. Login, logout, password, authority and
 * bound-bar changes all follow one path: write values to shared preferences, refresh the
 * configuration reader, rebuild currentUser from that reader, then tell ListenerCenter listeners.
 * currentUser is the inherited shared field; initCurrentUser fills it only when a phone is stored,
 * and logout clears it.
 */
package com.ralretor.app.boss;

import android.content.Context;

import com.ralretor.app.activity.RalretorApplication;
import com.ralretor.app.baidupush.Utils;
import com.ralretor.app.boss.bo.BarBo;
import com.ralretor.app.boss.bo.BarsBo;
import com.ralretor.app.boss.bo.PermissionBarBo;
import com.ralretor.app.boss.bo.UserBo;
import com.ralretor.app.boss.bus.ListenerCenter;
import com.ralretor.app.boss.bus.UserBus;
import com.ralretor.app.boss.config.BossConfigurationFactory;
import com.ralretor.app.boss.config.BossConfigurationReader;
import com.ralretor.app.boss.ui.widget.ChangeBarPwdDialog;
import com.ralretor.app.boss.util.BossLoadDataAsyncTask;
import com.ralretor.app.db.RalretorSharedPreferences;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.log.Logger;
import com.ralretor.app.task.AsyncLoadDataListener;
import com.ralretor.app.task.LoadDataAsyncTask;
import com.ralretor.app.upgrade.AppUpgradeBo;
import com.ralretor.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BossApplication extends RalretorApplication{
    
	/**
	 * Set and read by other code through the accessors; this class only stores it.
	 */
	private AppUpgradeBo updateBo;
	
	@Override
	public void onCreate() {
		super.onCreate();
		//日志初始化
		Logger.isEnable = true;
		Logger.policy = 3;
		//初始化当前用户
		initCurrentUser();
	}
	
	public AppUpgradeBo getUpdateBo() {
		return updateBo;
	}

	public void setUpdateBo(AppUpgradeBo updateBo) {
		this.updateBo = updateBo;
	}
	
	//----------------- 数据部分 --------------------------------------
	private void initCurrentUser(){
		// Takes every user field from the configuration reader, never from a caller's object,
		// which is why each writer refreshes the reader before calling this.
		BossConfigurationReader reader = BossConfigurationFactory.getSetting(this);
		String phone = reader.getPhone();
		// With no stored phone nothing changes, so after logout currentUser stays null. An
		// existing UserBo is reused and overwritten field by field, so every holder of that object
		// sees the new values.
		if(!StringUtils.isBlank(phone)){
		    if(currentUser == null){
		        //初始化每次启动时数据
		        currentUser = new UserBo();
		    }
			((UserBo)currentUser).setPhone(phone);
			((UserBo)currentUser).setAuthorityStr(reader.getAuthorityStr());
			((UserBo)currentUser).setPassword(reader.getPassword());
			((UserBo)currentUser).setBarListData(reader.getBarListData());
			((UserBo)currentUser).restoreBarBoList();
		}
	}

	/**
	 * 登录
	 * @param userBo
	 */
	public void login(UserBo userBo){
		// The same four keys that logout blanks.
		RalretorSharedPreferences.setValue(this, "binding_phone_num", userBo.getPhone());
		RalretorSharedPreferences.setValue(this, "binding_password", userBo.getPassword());
		RalretorSharedPreferences.setValue(this, "binding_barlist", userBo.getBarListData());
		RalretorSharedPreferences.setValue(this, "binding_authority",userBo.getAuthorityStr());
		
		//刷新缓存
		BossConfigurationFactory.getSetting(this).refresh(this);
		// Runs after the reader refresh, so the rebuilt user takes its fields from the refreshed
		// reader; login_status then becomes "0", while logout sets "1".
		initCurrentUser();
		
		//更新登入状态
        RalretorSharedPreferences.setValue(this, "login_status","0");
	}
	
	/**
	 * 登出
	 */
	public void logout(int code){
		RalretorSharedPreferences.setValue(this, "binding_phone_num", "");
		RalretorSharedPreferences.setValue(this, "binding_password", "");
		RalretorSharedPreferences.setValue(this, "binding_barlist", "");
		RalretorSharedPreferences.setValue(this, "binding_authority", "");
		// Cleared before listeners are told, so any screen reacting to the other-login event
		// already sees no user.
		currentUser = null;//清除数据
		//刷新缓存
		BossConfigurationFactory.getSetting(this).refresh(this);
		//通知其他登录监听者
		ListenerCenter.getInstance().notifyOtherLogin(code);
		//解除百度绑定
		Utils.unbindBaiduPush(this);
		
		//更新登入状态
		RalretorSharedPreferences.setValue(this, "login_status","1");
	}
	
	/**
	 * 修改绑定的通宝
	 * @param barBoList
	 */
	public void changeBindBar(List<BarBo> barBoList,List<String> permissions,boolean hasPermissionList){
		final UserBo userBo = (UserBo) currentUser;
		// Does nothing when no one is logged in.
		if(userBo != null){
			//绑定的通宝
			try {
				// A failure here is only printed; the bar list is still saved and the change still
				// announced, in whatever state changeBarList left it.
				userBo.changeBarList(barBoList);;
			}catch(Exception e){
				e.printStackTrace();
			}
			RalretorSharedPreferences.setValue(this, "binding_barlist", userBo.getBarListData());
			//刷新缓存
			BossConfigurationFactory.getSetting(this).refresh(this);
			//通知绑定的通宝变更
			ListenerCenter.getInstance().notifyBindBarChange();
			
			// With a list already in hand the authority is saved at once; otherwise a background
			// task fetches permissions and bars for the user's phone.
			if(hasPermissionList){//已有权限列表，直接刷新
				refreshAuthority(permissions);
			}else{
				//请求获取最新权限
				new BossLoadDataAsyncTask(getApplicationContext(), new AsyncLoadDataListener() {
					public Object onGetAsyncLoadData(
							LoadDataAsyncTask loadAsyncTask, LoadDataAsyncTask.LoadData data) {
						String phone = userBo.getPhone();
						return UserBus.getLimits(getApplicationContext(), phone);
					}
					
					public void onGetAsyncLoadDataCompleted(LoadDataAsyncTask.LoadData data,
							Object resultData) {
						ClientHttpResult httpResult = (ClientHttpResult) resultData;
						// On a failed or empty result the bars saved above stay and authority is
						// unchanged; on success the server's bars replace them and a second
						// bind-bar change is announced.
						if (ClientHttpResult.isSuccess(httpResult)) {
							PermissionBarBo permissionBarBo = (PermissionBarBo) httpResult.getBo();
							if (null != permissionBarBo) {
								refreshAuthority(permissionBarBo.permission);
								try {
									userBo.changeBarList(permissionBarBo.bars);
									RalretorSharedPreferences.setValue(BossApplication.this, "binding_barlist", userBo.getBarListData());
									BossConfigurationFactory.getSetting(BossApplication.this).refresh(BossApplication.this);
									ListenerCenter.getInstance().notifyBindBarChange();
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						}
					}
					
					public void onGetAsyncLoadDataCanceled(LoadDataAsyncTask.LoadData data) {
					}
					
				}, new LoadDataAsyncTask.LoadData(0), false, false).execute();
			}
		}
	}
	
	/**
	 * 更改通宝cach密码，后动弹出对话多
	 * @param context
	 * @param result
	 */
	public void changeBarPwd(Context context,ClientHttpResult result){
	    if(result != null){
	    	// Nothing happens for a null result; JSON that fails to parse is printed and no dialog
	    	// is shown.
	    	BarsBo barsBo = new BarsBo();
	    	try {
				barsBo.parse(new JSONObject(result.getData()));
				ArrayList<BarsBo.NetBarBo> barList = barsBo.getList();
				ChangeBarPwdDialog dialog = new ChangeBarPwdDialog(context,barList);
	            dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}
	
	/**
	 * 设置当前登录用户的密码
	 * @param pwd
	 */
	public void refreshPwd(String pwd){
		// Saves only the password and rebuilds currentUser; no listener is notified.
		RalretorSharedPreferences.setValue(this, "binding_password", pwd);
		//刷新缓存
		BossConfigurationFactory.getSetting(this).refresh(this);
		//重新初始化用户数据
		initCurrentUser();
	}
	
	/**
	 * 更新当前登录用户权限
	 */
	public void refreshAuthority(List<String> authorityList){
		StringBuffer authoritySb = new StringBuffer();
		// The null check sits in the loop condition, so a null or empty list yields "", which
		// still overwrites the stored authority when logged in; ["a","b"] becomes "a,b".
		for(int i=0;authorityList !=null && i<authorityList.size();i++){
			if(i!=0){
				authoritySb.append(",");
			}
			authoritySb.append(authorityList.get(i));
		}
		refreshAuthority(authoritySb.toString());
	}
	/**
	 * 更新当前登录用户权限
	 */
	public void refreshAuthority(String authority){
		// Without a current user neither the stored authority nor listeners change.
		if(currentUser != null){
			UserBo userBo = (UserBo) currentUser;
			userBo.setAuthorityStr(authority);
			RalretorSharedPreferences.setValue(this, "binding_authority", userBo.getAuthorityStr());
			//刷新缓存
			BossConfigurationFactory.getSetting(this).refresh(this);
			//重新初始化用户数据
			initCurrentUser();
			//通知页面权限变更
			ListenerCenter.getInstance().notifyPermissionChange();
		}
	}

}
