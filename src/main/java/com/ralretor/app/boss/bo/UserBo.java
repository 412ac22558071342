/*
 * Extends RalretorUserBo with a phone, a password, a permission list and a list of bars, all built
 * from the login JSON through USER_CREATOR and parse. Permissions become an AuthorityEnum array
 * with an extra "10010" entry appended. setAuthorityStr and getAuthorityStr convert that array to
 * and from comma-separated text. The bar list is kept twice: as BarBo objects and as JSON text in
 * barListData. restoreBarBoList can rebuild the objects from the text, and changeBarList replaces
 * both together so the two stay in step.
 */
package com.ralretor.app.boss.bo;

import android.database.Cursor;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.bo.RalretorUserBo;
import com.ralretor.app.data.json.JSONUtils;
import com.ralretor.app.http.JsonCreator;
import com.ralretor.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBo extends RalretorUserBo {

	private static final long serialVersionUID = -6545803211048521024L;

	/**
	 * Returns null for null data. Otherwise it returns a new UserBo filled by parse.
	 */
	public static final JsonCreator.EntityJsonCreator USER_CREATOR = new JsonCreator.EntityJsonCreator() { 
		@Override
		public Entity createFromJSONObject(JSONObject data)
				throws JSONException { 
			UserBo user = null;
			if(data == null){
				user = null;
			}else{
				user = new UserBo();
				user.parse(data);
			} 
			return user;
		}
		
	};
	
	/**手机号*/
	private String phone;
	/**登陆密码*/
	private String password;
	/**酒吧列表*/
	private final List<BarBo> barBoList = new ArrayList<BarBo>();
	/**酒吧列表丶JSONArray序列化内容*/
	private String barListData = "";
	/**
	 * 权限列表
	 */
	private AuthorityEnum[] authority;
	/**权限字符串 例如：0,1,2,3，由逗号分割*/
	private String authorityStr;


	@Override
	public void parse(JSONObject json) {
		JSONArray permissions = JSONUtils.getJSONArray(json, "permission");
		String permission;
		if (permissions != null) {
			// One slot more than the permission count, for the fixed "10010" entry. For example,
			// ["1","3"] gives [from("1"), from("3"), from("10010")].
			authority = new AuthorityEnum[permissions.length() + 1];
			for (int i = 0; i < permissions.length(); i++) {
				// Reset on each pass so that, when getString throws, AuthorityEnum.from receives
				// null rather than the previous permission.
				permission = null;
				try {
					permission = permissions.getString(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				AuthorityEnum authorityEnum = AuthorityEnum.from(permission);
				if(authority != null){
					authority[i] = authorityEnum;
				}
			}

			// Only added when "permission" exists. Without that key, authority keeps its previous
			// value.
			authority[authority.length - 1] = AuthorityEnum.from("10010");
		}

		BarBo barBo;
		JSONObject barbean;
		String permissionStr;

		JSONArray barlist = JSONUtils.getJSONArray(json, "barlist");
		// The raw array is kept in barListData so restoreBarBoList can rebuild the same list. Without
		// "barlist", the old list is left untouched.
		if (barlist != null) {
			barListData = barlist.toString();
			barBoList.clear();

			for (int i = 0; i < barlist.length(); i++) {
				barBo = new BarBo();

				try {
					barbean = barlist.getJSONObject(i);
					barBo.barName = JSONUtils.getString(barbean, "barname", "");
					barBo.barId = JSONUtils.getString(barbean, "barid", "");
					barBo.operator = JSONUtils.getString(barbean, "operator", "");
					barBo.type = JSONUtils.getInt(barbean, "type", 0);
					barBo.state = JSONUtils.getInt(barbean, "state", 0);

					permissionStr = JSONUtils.getString(barbean, "permission", "");
					if(permissionStr != null && !"".equals(permissionStr)){
						JSONArray permissionArray = new JSONArray(permissionStr);
						for (int j = 0; j < permissionArray.length(); j++) { 
							barBo.permission.add(permissionArray.getString(j));
						}
					}

					barBoList.add(barBo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Rebuilds barBoList from the saved barListData text, for example after the object was stored
	 * and loaded again. A blank barListData leaves the list as it is.
	 */
	public void restoreBarBoList(){
		if(barListData == null || "".equals(barListData)){

		}else{
			BarBo barBo;
			try {
				JSONArray array = new JSONArray(barListData);
				JSONObject barbean;
				String permissionStr;

				// The list is cleared before any entry is read. The try block surrounds the whole
				// loop, so one bad entry stops the rebuild and leaves only the bars read before
				// it.
				barBoList.clear();

				for (int i = 0; i < array.length(); i++) {
					barBo = new BarBo();

					barbean = array.getJSONObject(i);
					barBo.barName = JSONUtils.getString(barbean, "barname", "");
					barBo.barId = JSONUtils.getString(barbean, "barid", "");
					barBo.operator = JSONUtils.getString(barbean, "operator", "");
					barBo.type = JSONUtils.getInt(barbean, "type", 0);
					barBo.state = JSONUtils.getInt(barbean, "state", 0);

					permissionStr = JSONUtils.getString(barbean, "permission", "");
					if(permissionStr != null && !"".equals(permissionStr)){
						JSONArray permissionArray = new JSONArray(permissionStr);
						for (int j = 0; j < permissionArray.length(); j++) { 
							barBo.permission.add(permissionArray.getString(j));
						}
					}

					barBoList.add(barBo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void parse(Cursor cursor) { 
		//ignore
	}

	public String getPhone() {
		// A blank phone is returned as "" and never as null. getPassword and getBarListData follow
		// the same rule.
		return StringUtils.isBlank(phone) ? "" : phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public String getPassword() { 
		return StringUtils.isBlank(password) ? "" : password;
	}

	@Override
	public void setPassword(String password) { 
		this.password = password;
	}

	public void setBarListData(String barListData) {
		this.barListData = barListData;
	}

	public String getBarListData() {
		return StringUtils.isBlank(barListData) ? "" : barListData;
	}

	public AuthorityEnum[] getAuthority() {
		if(authority == null){
			return null;
		}else{
			// Arrays.asList is a view backed by the authority array, so this sort also reorders
			// the stored field.
			List<AuthorityEnum> list = Arrays.asList(authority);
			//排序
			Collections.sort(list, new Comparator<AuthorityEnum>(){

				@Override
				public int compare(AuthorityEnum au1, AuthorityEnum au2) {
					if(au1 == null || au2 == null)return 0;
					
					Integer iAu1;
					Integer iAu2;
					try {
						iAu1 = Integer.valueOf(au1.to());
						iAu2 = Integer.valueOf(au2.to());
						return iAu1.compareTo(iAu2);
					} catch (Exception e) { 
						e.printStackTrace();
					}
					return 0;
				}});
			return list.toArray(new AuthorityEnum[list.size()]); 
		}
		
	}

	public void setAuthority(AuthorityEnum[] authority) {
		this.authority = authority;
	}

	public List<BarBo> getBarBoList() {
		return barBoList;
	}

	/**
	 * Joins the codes of the current array with commas, for example "1,3,10010". The authorityStr
	 * field is not used, so the result always reflects the array.
	 */
	public String getAuthorityStr() {
		if(authority == null){
			return "";
		}else{
			StringBuffer returnSb = new StringBuffer("");
			AuthorityEnum auEnum;
			for (int i = 0; i < authority.length; i++) {
				auEnum = authority[i];
				if(auEnum != null){
					returnSb.append(auEnum.to());
					if(i != authority.length-1){
						returnSb.append(",");
					}
				}
			}
			return returnSb.toString();
		}
	}

	/**
	 * Splits on commas and maps each piece through AuthorityEnum.from, replacing the whole array.
	 * Unlike parse, no "10010" entry is added. Blank text clears authority to null.
	 */
	public void setAuthorityStr(String authorityStr) {
		this.authorityStr = authorityStr;
		if (StringUtils.isBlank(authorityStr)) {
			authority = null;
		} else {
			String[] authoritys = authorityStr.split(",");
			if (authoritys != null) {
				authority = new AuthorityEnum[authoritys.length];
			}
			for (int i = 0; i < authoritys.length; i++) {
				authority[i] = AuthorityEnum.from(authoritys[i]);
			}
		}
	}

	/**
	 * 是否接受消息
	 */
	public boolean isReceiveMessage() {
		// 是否接受消息
		for (int i = 0; authority != null && i < authority.length; i++) {
			AuthorityEnum au = authority[i];
			if (au == AuthorityEnum.AUTHORITY_XXTZ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 修改酒吧列表
	 * @param barBoList
	 * @throws Exception
	 */
	public void changeBarList(List<BarBo> barBoList) throws Exception{
		// Locks on the list object. Null entries are skipped, and barListData is rewritten so
		// restoreBarBoList reproduces the same list.
		synchronized(this.barBoList){
			this.barBoList.clear();
			BarBo barBo;
			JSONArray barListArray = new JSONArray();
			for (int i = 0;barBoList != null && i <barBoList.size(); i++) {
				barBo = barBoList.get(i);
				if(barBo != null){
					this.barBoList.add(barBo); 
					// Each kept bar is serialized through BarBo.toJson, so the new barListData
					// matches the new list in both content and order.
					barListArray.put(barBo.toJson());
				} 
			}

			this.barListData = barListArray.toString(); 
		}
	}
}
