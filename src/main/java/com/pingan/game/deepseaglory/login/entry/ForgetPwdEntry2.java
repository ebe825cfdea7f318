/*
 * Models the reset-password step-two response. The fields are filled by reflection.
 */
package com.pingan.game.deepseaglory.login.entry;

/**
 * 忘记密码第二步的结果，sign为第三步重置密码的凭证
 */
public class ForgetPwdEntry2 {
	private String errorCode;
	private String errorMsg;
	private String uid;
	/**
	 * Passed as the sign parameter of resetPwdStep3.
	 */
	private String sign;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getUid() {
		return uid;
	}

	public String getSign() {
		return sign;
	}
}
