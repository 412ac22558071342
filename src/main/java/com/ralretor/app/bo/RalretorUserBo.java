/*
 * Entity base for a logged-in user, with a password that subclasses read and write.
 */
package com.ralretor.app.bo;

/**
 * 登录用户的基类
 */
public abstract class RalretorUserBo extends Entity {

	private static final long serialVersionUID = 1L;

	public abstract String getPassword();

	public abstract void setPassword(String password);
}
