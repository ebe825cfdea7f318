/*
 * Models a login or registration response. Its fields are all strings filled by reflection and
 * left null when absent.
 */
package com.pingan.game.deepseaglory.login.entry;

/**
 * 登录、注册的结果
 */
public class LoginEntry {
	private String errorCode;
	private String errorMsg;
	private String sid;
	private String url;
	private String code;
	/**
	 * Both counts arrive as strings, so a caller comparing them must parse them and handle null.
	 */
	private String loginErrorCount;
	private String pwdErrorValidCount;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getSid() {
		return sid;
	}

	/**
	 * 需要短信验证时的网页地址
	 */
	public String getUrl() {
		return url;
	}

	public String getCode() {
		return code;
	}

	/**
	 * 密码连续错误次数
	 */
	public String getLoginErrorCount() {
		return loginErrorCount;
	}

	/**
	 * 错误达到该次数后需要图形验证码
	 */
	public String getPwdErrorValidCount() {
		return pwdErrorValidCount;
	}
}
