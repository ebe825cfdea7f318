/*
 * Models the verifyVcode response. valid is false when the key is absent.
 */
package com.pingan.game.deepseaglory.login.entry;

/**
 * 图形验证码校验结果
 */
public class VerifyVcodeEntry {
	private String errorCode;
	private boolean valid;

	public String getErrorCode() {
		return errorCode;
	}

	public boolean isValid() {
		return valid;
	}
}
