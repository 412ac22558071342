/*
 * Checks user input strings against fixed regular expressions for email, username, phone, captcha
 * and password. It also grades how simple a password is, using the PASSWORD_ constants. Each check
 * compiles its Pattern on every call and needs the whole string to match.
 */
package com.ralretor.app.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达式工具类
 *
 */
public class RegexpUtils {

	/**
	 * 验证码密码无重复规则性顺寻
	 */
	public static final int PASSWORD_OK=0;
	/**
	 * 验证码密码内容重复
	 */
	public static final int PASSWORD_REPEAT=1;
	/**
	 * 验证码密码内容重复有序
	 */
	public static final int PASSWORD_NUM_SERIAL=2;
	/**
	 * 验证邮件
	 * @param email
	 * @return
	 */
	public static boolean checkEmail(String email) {
	    Pattern pattern = Pattern.compile("^[a-zA-Z0-9_+.-]+\\@([a-zA-Z0-9-]+\\.)+[a-zA-Z0-9]{2,4}$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
	  }
	/**
	 * 验证用户名长度
	 * @param username
	 * @return
	 */
	public static boolean checkUsernameLen(String username){
			// Counts 1 to 16 characters; "." does not match line terminators, so a string holding
			// a newline fails.
			Pattern pattern = Pattern.compile( "^.{1,16}$" );
			Matcher matcher = pattern.matcher(username);
			return matcher.matches();
	}
	
	/**
	 * Builds the pattern from the bounds, e.g. (2, 5) gives "^.{2,5}$"; minLen must be
	 * non-negative and not above maxLen, or Pattern.compile throws PatternSyntaxException.
	 */
	public static boolean checkStringLen(String str,int minLen,int maxLen){
		StringBuffer check=new StringBuffer("^.{");
		check.append(minLen).append(",");
		check.append(maxLen).append("}$");
		Pattern pattern = Pattern.compile(check.toString());
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
		
	}
	
	/**
	 * 验证用户名的内容
	 * @param username
	 * @return
	 */
	public static boolean checkUsernameContent(String username){
			// Allows letters, digits, underscore and CJK ideographs from U+4E00 to U+9FA5, 1 to 16
			// characters in all.
			Pattern pattern = Pattern.compile( "^[0-9a-zA-Z\\u4E00-\\u9FA5\\_]{1,16}$" );
			Matcher matcher = pattern.matcher(username);
			return matcher.matches();
	}
	
	/**
	 * 验证所输入手机号的长度
	 * @param phone
	 * @return
	 */
	public static boolean checkPhoneLen(String phone){
			Pattern pattern = Pattern.compile( "^.{11}$" );
			Matcher matcher = pattern.matcher(phone);
			return matcher.matches();
	}
	
	/**
	 * 验证所输入手机号的规则是否符合实际
	 * @param phone
	 * @return
	 */
	public static boolean checkPhoneContent(String phone){
			// Requires 11 digits in total, the first of them 1.
			Pattern pattern = Pattern.compile( "^[1][0-9]{10}$" );
			Matcher matcher = pattern.matcher(phone);
			return matcher.matches();
	}
	
	/**
	 * 验证验证码的长度
	 * @param captcha
	 * @return
	 */
	public static boolean checkCaptchaLen(String captcha){
		Pattern pattern = Pattern.compile( "^.{5}$" );
		Matcher matcher = pattern.matcher(captcha);
		return matcher.matches();
	}

	/**
	 *  验证验证码的是否是数字
	 * @param captcha
	 * @return
	 */
	public static boolean checkCaptchaContent(String captcha){
		// Exactly five ASCII digits.
		Pattern pattern = Pattern.compile( "^[0-9]{5}$" );
		Matcher matcher = pattern.matcher(captcha);
		return matcher.matches();
	}

	/**
	 * 密码符合条件
	 * @param password
	 * @return true，密码有效，
	 */
	public static boolean checkPassword(String password){
		// 6 to 18 characters drawn from letters, digits and ! $ # %; any other symbol fails.
		Pattern pattern = Pattern.compile( "^[0-9a-zA-Z!$#%]{6,18}$" );
		Matcher matcher = pattern.matcher(password);
		return matcher.matches();
	}
	
	/**
	 * 密码符合最低条件
	 * @param password
	 * @return true，密码有效，
	 */
	public static boolean checkPasswordLen(String password){
			// Seven or more characters of any kind.
			Pattern pattern = Pattern.compile( "^.{7,}$" );
			Matcher matcher = pattern.matcher(password);
			return matcher.matches();
	}
	
	/**
	 * 验证码密码是否过于简单
	 * @param password
	 * @return
	 */
	public static int checkPasswordContent(String password){
		// The password must be non-empty, since substring(0,1) throws on "". The repeat test runs
		// first, so "aaaa" returns PASSWORD_REPEAT, and so does a single character because the
		// loop never runs.
		boolean isRepeat=true;//密码是否全是一个字母或者是单个汉字重复。
		String first=password.substring(0,1);
		for(int i=1;i<password.length();i++){
			String current;
			// At the last index, substring(i) and substring(i, i+1) give the same single
			// character.
			if((i+1)>=password.length()){
				current=password.substring(i);
			}else{
				current=password.substring(i,i+1);
			}
			if(!first.equals(current)){
				isRepeat=false;
				break;
			}
		}
		
		if(isRepeat){
			return PASSWORD_REPEAT;
		}
		String ascendingDigits="0123456789";
		String descendingDigits="9876543210";
		String lowerLetters="abcdefghijklmnopqrstuvwxyz";
		String upperLetters="ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		// A password that appears as a contiguous run of one of these strings counts as serial,
		// e.g. "3456", "6543" or "abcd"; mixed case such as "aBcD" is not found.
		if(ascendingDigits.indexOf(password)>=0 || descendingDigits.indexOf(password)>=0 || lowerLetters.indexOf(password)>=0 || upperLetters.indexOf(password)>=0){
			return PASSWORD_NUM_SERIAL;
		}
		return PASSWORD_OK;
	}
}
