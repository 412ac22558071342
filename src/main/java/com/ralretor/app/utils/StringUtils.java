/*
 * String tests that accept null. isBlank trims whitespace before checking the length, and isEmpty
 * does not. For example, " " is blank but not empty.
 */
package com.ralretor.app.utils;

public class StringUtils {

	/**
	 * null、空串或只含空白时为 true
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * null 或空串时为 true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
