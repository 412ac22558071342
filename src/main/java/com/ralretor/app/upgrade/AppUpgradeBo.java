/*
 * Plain holder for an upgrade description: release notes, download URL, version code and name,
 * size as a number and as display text, and release date. Only content, url and vname have
 * getters, so the other fields can only be set.
 */
package com.ralretor.app.upgrade;

/**
 * 升级信息
 */
public class AppUpgradeBo {

	private String content;
	private int realSize;
	private String size;
	private String url;
	private int vcode;
	private String vname;
	private String releaseDate;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setRealSize(int realSize) {
		this.realSize = realSize;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVcode(int vcode) {
		this.vcode = vcode;
	}

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}
}
