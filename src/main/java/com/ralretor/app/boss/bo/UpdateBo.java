/*
 * Holds the metadata of an app release: a release date, a download url, the apk size, a
 * description and a version name. UPDATE_CREATOR builds it from JSON through parse. convert then
 * copies it into an AppUpgradeBo for the upgrade code. The only derived values are releaseDate,
 * which is formatted from a millisecond time, and the readable size produced in convert.
 */
package com.ralretor.app.boss.bo;

import android.content.Context;
import android.database.Cursor;

import com.ralretor.app.bo.Entity;
import com.ralretor.app.data.json.JSONUtils;
import com.ralretor.app.http.JsonCreator;
import com.ralretor.app.upgrade.AppUpgradeBo;
import com.ralretor.app.utils.DateUtils;
import com.ralretor.app.utils.FileUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateBo extends Entity {

	private static final long serialVersionUID = -2561111516189380360L;

	/**
	 * Returns null for null data. Otherwise it returns a freshly parsed instance.
	 */
	public static final JsonCreator.EntityJsonCreator UPDATE_CREATOR = new JsonCreator.EntityJsonCreator() { 
		@Override
		public Entity createFromJSONObject(JSONObject data)
				throws JSONException { 
			UpdateBo update = null;
			if(data == null){
				update = null;
			}else{
				update = new UpdateBo();
				update.parse(data);
			} 
			return update;
		}
		
	};
	
	private String releaseDate;
	private String url;
	private int size;//apk文件的大小
	private String content;
	private String vname;
	/**
	 * parse never reads this field, so it stays 0 unless setVcode is called before convert.
	 */
	private int vcode;

	@Override
	public void parse(JSONObject json) {
		// If "time" is absent, the fallback is the current time, so the release date shows the
		// moment of parsing.
		long releaseTime = JSONUtils.getLong(json, "time", System.currentTimeMillis());
		releaseDate = DateUtils.convertDateToSimpleString(new Date(releaseTime));
		url = JSONUtils.getString(json, "url", "");
		content = JSONUtils.getString(json, "content", "");
		// Size defaults to 0, and convert then formats that 0 through FileUtils.formatFileSize.
		size = JSONUtils.getInt(json, "size", 0);
		// The version name comes from the "version" key, not from "vname".
		vname = JSONUtils.getString(json, "version", "");
	}

	@Override
	public void parse(Cursor cursor) { 
		
	}

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	} 

	public int getVcode() {
		return vcode;
	}

	public void setVcode(int vcode) {
		this.vcode = vcode;
	}
	
	/**
	 * Copies the fields into an AppUpgradeBo. size goes in twice: raw through setRealSize and as
	 * readable text through formatFileSize.
	 */
	public AppUpgradeBo convert(Context context){
		AppUpgradeBo update = new AppUpgradeBo();
		
		update.setContent(this.content);
		update.setRealSize(this.size);
		update.setSize(FileUtils.formatFileSize(this.size));
		update.setUrl(this.url); 
		update.setVcode(this.vcode);
		update.setVname(this.vname);
		update.setReleaseDate(this.releaseDate);
		
		return update;
	}
}
