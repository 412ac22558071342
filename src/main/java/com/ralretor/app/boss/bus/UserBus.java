package com.ralretor.app.boss.bus;

import android.content.Context;

import com.ralretor.app.boss.bo.BarsBo;
import com.ralretor.app.boss.bo.BossEntityJsonNewCreator;
import com.ralretor.app.boss.bo.BossEntityListJsonCreator;
import com.ralretor.app.boss.bo.CheckCode;
import com.ralretor.app.boss.bo.PermissionBarBo;
import com.ralretor.app.boss.bo.RegisteredBo;
import com.ralretor.app.boss.bo.UserBo;
import com.ralretor.app.boss.util.BossDataHelper;
import com.ralretor.app.http.ClientHttpResult;
import com.ralretor.app.http.JsonCreator;
import com.ralretor.app.utils.MD5Util;
import com.ralretor.app.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className：UserBus
 * @description：用户的Bus
 */
public class UserBus extends BaseBus {

	/**
	 * Endpoints used by the methods that call BossDataHelper.get directly.
	 */
	private static final String IFACE_CHECKUSER = "auth/checkUser";
	private static final String IFACE_SMSCODE = "auth/smsCode";
	private static final String IFACE_SETPWD = "auth/setPwd";
	private static final String IFACE_REGISTER = "auth/register";
	private static final String IFACE_LOGIN = "auth/loginNew";
	private static final String IFACE_FINDPWD = "auth/findPwd";
	private static final String IFACE_BINDING = "auth/bind";
	private static final String IFACE_REBIND = "reBind";
	
	/**
	 * 获取验证码
	 * 
	 * @param phoneNum
	 *            手机号
	 * @return
	 */
	public static ClientHttpResult sendCheckCode(Context mContext,
			String phoneNum) {
		// A blank phone number returns PARAMERROR before any request; the call passes no reply
		// creator.
		if (StringUtils.isBlank(phoneNum)) {
			return ClientHttpResult.PARAMERROR;
		}
		JSONObject params = new JSONObject();
		try {
			params.put("uid", phoneNum);
		} catch (JSONException e) {
			// A failing put is only printed, and the request still goes out with whatever params
			// were added. The same holds for every catch block in this class.
			e.printStackTrace();
		}
		return BossDataHelper.get(mContext, IFACE_SMSCODE, params, null);
	}

	/**
	 * Sends the phone number with a caller-chosen type to auth/checkUser and parses the reply as
	 * CheckCode; only the phone number is checked.
	 */
	public static ClientHttpResult sendCheckUser(Context mContext,
			String phoneNum, int type) {
		if (StringUtils.isBlank(phoneNum)) {
			return ClientHttpResult.PARAMERROR;
		}
		JSONObject params = new JSONObject();
		try {
			params.put("uid", phoneNum);
			params.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return BossDataHelper.get(mContext, IFACE_CHECKUSER, params,
				CheckCode.CHECKCODE_CREATOR);
	}

	/**
	 * Only the phone number is checked; pwd is sent as given, even when blank, and the reply is
	 * parsed as UserBo.
	 */
	public static ClientHttpResult setPassword(Context mContext,
			String phoneNum, String pwd) {
		if (StringUtils.isBlank(phoneNum)) {
			return ClientHttpResult.PARAMERROR;
		}
		JSONObject params = new JSONObject();
		try {
			params.put("uid", phoneNum);
			params.put("password", pwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return BossDataHelper.get(mContext, IFACE_SETPWD, params,
				UserBo.USER_CREATOR);
	}

	/**
	 * The phone number and SMS code must be non-blank; pwd is not checked and is sent as given.
	 */
	public static ClientHttpResult registered(Context mContext, String phoneNum,
			String smscode, String pwd) {
		if (StringUtils.isBlank(phoneNum) || StringUtils.isBlank(smscode)) {
			return ClientHttpResult.PARAMERROR;
		}
		JSONObject params = new JSONObject();
		try {
			params.put("uid", phoneNum);
			params.put("smsCode", smscode);
			params.put("password", pwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return BossDataHelper.get(mContext, IFACE_REGISTER, params,
				UserBo.USER_CREATOR);
	}

	/**
	 * Sends the same three fields as registered, but to auth/findPwd, and parses the reply with
	 * RegisteredBo.REGISTERED_CREATOR rather than as UserBo.
	 */
	public static ClientHttpResult resetPassword(Context mContext,
			String phoneNum, String smscode, String pwd) {
		if (StringUtils.isBlank(phoneNum) || StringUtils.isBlank(smscode)) {
			return ClientHttpResult.PARAMERROR;
		}
		JSONObject params = new JSONObject();
		try {
			params.put("uid", phoneNum);
			params.put("smsCode", smscode);
			params.put("password", pwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return BossDataHelper.get(mContext, IFACE_FINDPWD, params,
				RegisteredBo.REGISTERED_CREATOR);
	}

	/**
	 * 登录
	 * 
	 * @param mContext
	 * @param phoneNum
	 * @param pwd
	 * @return
	 */
	public static ClientHttpResult login(Context mContext, String phoneNum,
			String pwd) {
		// Both the phone number and the password must be non-blank; the password goes out as
		// given, not hashed.
		if (StringUtils.isBlank(phoneNum) || StringUtils.isBlank(pwd)) {
			return ClientHttpResult.PARAMERROR;
		}
		JSONObject params = new JSONObject();
		try {
			params.put("uid", phoneNum);
			params.put("password", pwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return BossDataHelper.get(mContext, IFACE_LOGIN, params,
				UserBo.USER_CREATOR);
	}

	/**
	 * 绑定手机号
	 * 
	 * @param mContext
	 * @param phoneNum
	 *            手机号
	 * @param smscode
	 *            验证码
	 * @return
	 */
	public static ClientHttpResult binding(Context mContext, String phoneNum,
			String smscode) {
		// Needs both the phone number and the SMS code; the reply is parsed as UserBo.
		if (StringUtils.isBlank(phoneNum) || StringUtils.isBlank(smscode)) {
			return ClientHttpResult.PARAMERROR;
		}
		JSONObject params = new JSONObject();
		try {
			params.put("uid", phoneNum);
			params.put("smsCode", smscode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return BossDataHelper.get(mContext, IFACE_BINDING, params,
				UserBo.USER_CREATOR);
	}

	/**
	 * 
	 * @param mContext
	 * @param uid
	 *            用户名
	 * @param oldPwd
	 * @param newPwd
	 * @return
	 */
	public static ClientHttpResult changePwd(Context mContext,
			final String uid, final String oldPwd, final String newPwd) {

		// Both passwords are hashed with MD5Util.MD5 in packageParams, and no reply creator is
		// given; checkParams demands all three inputs.
		return dealGet(mContext, new BusIFace() {
			@Override
			public String getFunctionName() {
				return "service/v1030/modifyPwd";
			}

			@Override
			public JsonCreator<?> getJsonCreator() {
				return null;
			}

			@Override
			public void packageParams(JSONObject params) throws JSONException {
				params.put("uid", uid);
				params.put("oldpwd", MD5Util.MD5(oldPwd));
				params.put("password", MD5Util.MD5(newPwd));
			}

			@Override
			public boolean checkParams() {

				return StringUtils.isNotBlank(uid)
						&& StringUtils.isNotBlank(oldPwd)
						&& StringUtils.isNotBlank(newPwd);
			}
		});

	}

	/**
	 * 获取所有可操作的机构的信息
	 * 
	 * @param mContext
	 * @return
	 */
	public static ClientHttpResult bindBarList(Context mContext) {

		// Takes no inputs, so packageParams adds nothing and checkParams always passes; the reply
		// is parsed as PermissionBarBo.
		return dealGet(mContext, new BusIFace() {
			@Override
			public String getFunctionName() {
				return "service/v1030/bindBarList";
			}

			public JsonCreator<?> getJsonCreator() {
				return new BossEntityJsonNewCreator(PermissionBarBo.class);
			}

			@Override
			public void packageParams(JSONObject params) throws JSONException {

			}

			@Override
			public boolean checkParams() {

				return true;
			}
		});

	}

	public static ClientHttpResult unBindBar(Context mContext,
			final String barid, final String operator) {
		return dealGet(mContext, new BusIFace() {
			@Override
			public String getFunctionName() {
				return "service/v1030/unbindBar";
			}

			@Override
			public JsonCreator<?> getJsonCreator() {
				return new BossEntityJsonNewCreator(PermissionBarBo.class);
			}

			@Override
			public void packageParams(JSONObject params) throws JSONException {
				// A non-blank operator replaces barid as the value sent. For barid "B1", operator
				// "" sends "B1" and operator "op7" sends "op7". checkParams still requires barid,
				// even when operator is used.
				params.put("barid", StringUtils.isBlank(operator) ? barid:operator);
			}

			@Override
			public boolean checkParams() {

				return StringUtils.isNotBlank(barid);
			}
		});

	}

	/**
	 * 绑定门店
	 * 
	 * @param mContext
	 * @param operator
	 * @param snbid
	 * @param pwd
	 * @return
	 */
	public static ClientHttpResult bindBar(Context mContext,
			final String operator, final String snbid, final String pwd) {
		return dealGet(mContext, new BusIFace() {
			@Override
			public String getFunctionName() {

				return "service/v1030/bindBar";
			}

			@Override
			public JsonCreator<?> getJsonCreator() {

				return new BossEntityJsonNewCreator(PermissionBarBo.class);
			}

			@Override
			public void packageParams(JSONObject params) throws JSONException {
				// operator is sent prefixed with the store id: snbid "S9" and operator "op7" give
				// "S9_op7", and a blank operator sends an empty string. The password is hashed, or
				// sent as an empty string when blank.
				params.put("operator", StringUtils.isBlank(operator) ? "":snbid+"_"+operator);
				params.put("barid", snbid);
				params.put("password", StringUtils.isBlank(pwd) ? "":MD5Util.MD5(pwd));
			}

			@Override
			public boolean checkParams() {
				// Unlike rebindBar, a password is required here; operator may be blank.
				return StringUtils.isNotBlank(snbid) && StringUtils.isNotBlank(pwd);
			}
		});
	}

	/**
	 * 根据店铺密码重新绑定门店
	 * 
	 * @param mContext
	 * @param snbid
	 * @param pwd
	 * @return
	 */
	public static ClientHttpResult rebindBar(Context mContext,
			final String snbid, final String pwd) {
		return dealGet(mContext, new BusIFace() {
			@Override
			public String getFunctionName() {

				return "service/v1030/reBind";
			}

			@Override
			public JsonCreator<?> getJsonCreator() {

				// Unlike the other binding calls, the reply is read as a list of BarsBo.NetBarBo
				// through a BossEntityListJsonCreator built with the name bars.
				return new BossEntityListJsonCreator(BarsBo.NetBarBo.class,"bars");
			}

			@Override
			public void packageParams(JSONObject params) throws JSONException {
				params.put("barid",snbid);
				params.put("password", StringUtils.isBlank(pwd) ? "":MD5Util.MD5(pwd));
			}

			@Override
			public boolean checkParams() {
				// Only the store id is required; a blank pwd is sent as an empty string instead of
				// its hash.
				return StringUtils.isNotBlank(snbid) ;
			}
		});
	}
	
	/**
	 * 重新获取权限列表
	 * @param mContext
	 * @param uid
	 * @return
	 */
	public static ClientHttpResult getLimits(Context mContext,final String uid){
		
		return dealGet(mContext, new BusIFace() {
			@Override
			public String getFunctionName() {

				return "service/v1030/getLimits";
			}

			@Override
			public JsonCreator<?> getJsonCreator() {

				// The reply is parsed as PermissionBarBo, the same type used by bindBarList and
				// the binding calls; uid must be non-blank.
				return new BossEntityJsonNewCreator(PermissionBarBo.class);
			}

			@Override
			public void packageParams(JSONObject params) throws JSONException {
				params.put("uid", uid);
			}

			@Override
			public boolean checkParams() {
				return StringUtils.isNotBlank(uid);
			}
		});
	}
}
