/*
 * Models an SMS-code response as a return id and message. ForgetPwdOtpEntry reuses it.
 */
package com.pingan.game.deepseaglory.login.entry;

/**
 * 发送短信验证码的结果，returnId为"00"时已发送
 */
public class OtpEntry {
	private String returnId;
	private String message;

	public String getReturnId() {
		return returnId;
	}

	public String getMessage() {
		return message;
	}
}
