/*
 * Holds in memory the binding settings read from RalretorSharedPreferences: the bound phone
 * number, authority string, password and store list. The constructor calls refresh once, and
 * refresh rereads all four values, each defaulting to an empty string.
 */
package com.ralretor.app.boss.config;

import android.content.Context;

import com.ralretor.app.config.ConfigurationReader;
import com.ralretor.app.db.RalretorSharedPreferences;

/**
 * @className：BossConfigurationReader
 * @description：SharedPreferences方式存取数据
 */
public class BossConfigurationReader extends ConfigurationReader {

	private String phone;// 手机号码
	/**
	 * channelId is not read by refresh; it holds only what setChannelId last stored.
	 */
	private String channelId;// ChannelId
	
	private String authorityStr; // 权限
	private String password;// 密码

	private String barListData;// 获取到的门店列表信息

	/**
	 * 创建时读取已保存的配置
	 * 
	 * @param context
	 */
	public BossConfigurationReader(Context context) {
		super(context);
		refresh(context);
	}

	/**
	 * Changes only the field; the next refresh replaces it with the stored binding_phone_num
	 * value.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getPhone() {
		return phone;
	}

	public String getAuthorityStr() {
		return authorityStr;
	}

	public String getPassword() {
		return password;
	}

	public String getBarListData() {
		return barListData;
	}

	public void refresh(Context context) {
		phone = (String) RalretorSharedPreferences.getValue(context,
				"binding_phone_num", "");
		authorityStr = (String) RalretorSharedPreferences.getValue(context,
				"binding_authority", "");
		password = (String) RalretorSharedPreferences.getValue(context,
				"binding_password", "");
		barListData = (String) RalretorSharedPreferences.getValue(context,
				"binding_barlist", "");
	}

}
