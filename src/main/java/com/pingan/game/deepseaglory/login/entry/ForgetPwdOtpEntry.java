package com.pingan.game.deepseaglory.login.entry;

/**
 * 忘记密码时校验短信验证码的结果，returnId为"00"时通过
 */
public class ForgetPwdOtpEntry {
	private String returnId;
	private String message;

	public String getReturnId() {
		return returnId;
	}

	public String getMessage() {
		return message;
	}
}
