/*
 * Models the token response. No setter or constructor assigns the fields, so they are filled by
 * reflection, and renaming a field can detach it from its data.
 */
package com.pingan.game.deepseaglory.login.entry;

/**
 * 由code换取的访问令牌
 */
public class AccessTokenEntry {
	private String errorCode;
	private String errorMsg;
	private String access_token;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getAccess_token() {
		return access_token;
	}
}
