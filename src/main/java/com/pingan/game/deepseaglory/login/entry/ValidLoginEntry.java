/*
 * Models the validLoginName response. exist is false when the key is absent.
 */
package com.pingan.game.deepseaglory.login.entry;

/**
 * 登录名（手机号）是否已注册
 */
public class ValidLoginEntry {
	private String errorCode;
	private boolean exist;

	public String getErrorCode() {
		return errorCode;
	}

	public boolean isExist() {
		return exist;
	}
}
