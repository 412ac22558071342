package com.ralretor.app.bo;

/**
 * 需要走代理的 WAP 接入点
 */
public enum WapProviderConfigEnum {

	CMWAP,

	UNIWAP,

	CTWAP;

	/**
	 * 按接入点名称查找(不区分大小写),未知名称或 null 返回 null
	 */
	public static WapProviderConfigEnum from(String apn) {
		for (WapProviderConfigEnum type : values()) {
			if (type.name().equalsIgnoreCase(apn)) {
				return type;
			}
		}
		return null;
	}
}
