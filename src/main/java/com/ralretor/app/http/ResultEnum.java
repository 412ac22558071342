/*
 * Maps the numeric result codes used by the HTTP layer to named outcomes, and each outcome to a
 * string resource id for display. result(int) turns a raw code into an enum value and
 * message(ResultEnum) picks the text to show for it, so a caller normally chains
 * message(result(code)). Both methods fall back to FAIL and the generic failure text when no case
 * matches.
 */
package com.ralretor.app.http;

import com.ralretor.app.R;

public enum ResultEnum {

	SUCCESS(0), // 成功
	FAIL(1), // 失败
	LOGIN_LOSE(4), // 登陆无效
	LOGIN_SOLE(513), // 账号异地登陆
	HAVE_PWDOLD(20), // 初始化密码后未修改
	NO_PWDOLD(21), // 修改原始密码与旧密码不一致 
	NO_NETWORK(30), // 网络不可用
	NO_DATA(31),
	DATA_ERROR(32), // 服务器异常
	PARAM_ERROR(33), // 参数异常
	CONNECT_FAIL(34), // 连接失败
	PARSE_ERROR(35), // 返回值解析异常
	CONNECT_TIMEOUT(36), // 连接超时
	CONNECT_IO(37), // 连接异常
	CONNECT_PROTOCOL(38), // 连接异常（协议）
	LOCATIONING(39),
	NOT_LOGIN(40), // 未登录
	BAR_CHANGE_PWD(515), //酒吧未修改密码
	;
	
	/**
	 * Numeric code fixed per constant; to() hands it back unchanged.
	 */
	private final int value;
    ResultEnum(int value) {
        this.value = value;
    }

    public int to() { return value; }
    
    /**
     * Any code with no case here, for example 99 or a negative number, leaves re at its FAIL
     * default; result(513) returns LOGIN_SOLE and result(0) returns SUCCESS.
     */
    public static ResultEnum result(int result) {
    	ResultEnum re = ResultEnum.FAIL;
    	switch (result) {
		case 1: re = ResultEnum.FAIL;
		break;
		
		case 0: re = ResultEnum.SUCCESS;
		break;
		
		case 3: re = ResultEnum.LOGIN_LOSE;
		break;
		
		case 513: re = ResultEnum.LOGIN_SOLE;
		break;
		
		case 20: re = ResultEnum.HAVE_PWDOLD;
		break;
		
		case 21: re = ResultEnum.NO_PWDOLD;
		break;
		
		case 515: re = ResultEnum.BAR_CHANGE_PWD;
		break;
		
		case 30: re = ResultEnum.NO_NETWORK;
		break;
		
		case 31: re = ResultEnum.NO_DATA;
		break;
		
		case 32: re = ResultEnum.DATA_ERROR;
		break;
		
		case 33: re = ResultEnum.PARAM_ERROR;
		break;
		
		case 34: re = ResultEnum.CONNECT_FAIL;
		break;
		
		case 35: re = ResultEnum.PARSE_ERROR;
		break;
		
		case 36: re = ResultEnum.CONNECT_TIMEOUT;
		break;
		
		case 37: re = ResultEnum.CONNECT_IO;
		break;
		
		case 38: re = ResultEnum.CONNECT_PROTOCOL;
		break;
		
		case 39: re = ResultEnum.LOCATIONING;
		break;
		
		case 40: re = ResultEnum.NOT_LOGIN;
		break;
		
		}
        return re;
    }
    
    /**
     * Returns an R.string id rather than text, so the caller resolves it against a Context; a null
     * argument makes the switch throw a NullPointerException.
     */
    public static int message(ResultEnum result) {
    	// HAVE_PWDOLD and NO_PWDOLD have no case below, so they keep this generic failure text.
    	int message = R.string.http_error_fail;
    	switch (result) {
		case SUCCESS:
			message = R.string.http_success;
			break;
		
		case FAIL:
			message = R.string.http_error_fail;
			break;
			
		// Both login outcomes share the generic failure text with FAIL rather than having their
		// own message.
		case LOGIN_LOSE:
			message = R.string.http_error_fail;
			break;
		case LOGIN_SOLE:
			message = R.string.http_error_fail;
			break;
			
		case NO_NETWORK:
			message = R.string.http_error_no_network;
			break;
			
		case NO_DATA:
			message = R.string.http_error_no_data;
			break;
			
		case DATA_ERROR:
			message = R.string.http_error_data_error;
			break;
			
		case PARAM_ERROR:
			message = R.string.http_error_param_error;
			break;
			
		case CONNECT_FAIL:
			message = R.string.http_error_connect_fail;
			break;
			
		case CONNECT_TIMEOUT:
			message = R.string.http_error_connect_timeout;
			break;
			
		case CONNECT_IO:
			message = R.string.http_error_connect_io;
			break;
			
		case CONNECT_PROTOCOL:
			message = R.string.http_error_connect_protocol;
			break;
			
		case PARSE_ERROR:
			message = R.string.http_error_parse_fail;
			break;
			
		case LOCATIONING:
			message = R.string.http_error_locationing;
			break;
			
		case NOT_LOGIN:
			message = R.string.http_error_not_login;
			break;
			
		case BAR_CHANGE_PWD:
			message = R.string.http_error_change_bar_pwd;
			break;
		}
		return message;
    }
}
