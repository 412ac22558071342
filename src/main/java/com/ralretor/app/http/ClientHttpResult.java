/*
 * Carries the outcome of an HTTP request: a fixed ResultEnum code plus an optional server message,
 * business object and raw JSON string. The predicates group codes into success, connection failure
 * and login failure. The static constants are shared instances for common failures.
 */
package com.ralretor.app.http;

public class ClientHttpResult {

	public static ClientHttpResult NONETWORK = new ClientHttpResult(
			ResultEnum.NO_NETWORK);
	public static ClientHttpResult NODATA = new ClientHttpResult(
			ResultEnum.NO_DATA);
	public static ClientHttpResult PARSEERROR = new ClientHttpResult(
			ResultEnum.PARSE_ERROR);
	public static ClientHttpResult PARAMERROR = new ClientHttpResult(
			ResultEnum.PARAM_ERROR);

	/**
	 * 检查返回实体是否成功
	 * @param result
	 * @return
	 */
	public static boolean isSuccess(ClientHttpResult result) {
		// Null-tolerant form of isSuccess(), where a null result counts as failure.
		return result != null && result.getCode() == ResultEnum.SUCCESS;
	}

	/**
	 * 请求是否成功
	 * @return
	 */
	public boolean isSuccess() {
		return code == ResultEnum.SUCCESS;
	}

	/**
	 * 请求是否因为为连接导致
	 * @return
	 */
	public boolean isNoConnect() {
		// 网络连接错误
		return code == ResultEnum.NO_NETWORK
				|| code == ResultEnum.CONNECT_FAIL // connect exception
				|| code == ResultEnum.CONNECT_IO // IO Exception
				|| code == ResultEnum.CONNECT_TIMEOUT
				|| code == ResultEnum.CONNECT_PROTOCOL;
	}

	/**
	 * 请求是否因登录状态导致
	 * @return
	 */
	public boolean isLoginInvalid() {
		return code == ResultEnum.LOGIN_LOSE || code == ResultEnum.LOGIN_SOLE;
	}

	private final ResultEnum code;

	/**
	 * 根据返回码构造实体
	 * @param code
	 */
	public ClientHttpResult(ResultEnum code) {
		this.code = code;
	}

	/**
	 * The code is final, so it can only be chosen here, while the message and data are set later
	 * through the setters.
	 */
	public ClientHttpResult(ResultEnum code, Object bo) {
		this.code = code;
		this.bo = bo;
	}

	private String message; // 后台返回的信息
	private Object bo; // 是BO对象
	private String data; // 在机读信息时保存原始的json串

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getBo() {
		return bo;
	}

	public void setBo(Object bo) {
		this.bo = bo;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public ResultEnum getCode() {
		return code;
	}

}
