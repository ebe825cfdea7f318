/*
 * Models a reset-password response that can carry an error, the reset type, a masked phone number
 * and the user found. The fields are filled by reflection, so any of them can be null when the
 * response leaves it out.
 */
package com.pingan.game.deepseaglory.login.entry;

/**
 * 忘记密码第一步（查找账号）和第三步（重置密码）的结果
 */
public class ForgetPwdEntry {
	private String errorCode;
	private String errorMsg;
	private String resetType;
	private String mobileNoStr;
	/**
	 * Null when the response carries no user. Check it before reading the uid that later reset
	 * steps need.
	 */
	private User user;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * 找回方式，"mobile"为手机短信
	 */
	public String getResetType() {
		return resetType;
	}

	/**
	 * 用于显示的手机号，如 138****0000
	 */
	public String getMobileNoStr() {
		return mobileNoStr;
	}

	public User getUser() {
		return user;
	}

	/**
	 * Holds the uid passed to resetPwdSendOtp, resetPwdValidateOtp, resetPwdStep2 and
	 * resetPwdStep3.
	 */
	public static class User {
		private String uid;
		private String mobileNo;

		public String getUid() {
			return uid;
		}

		public String getMobileNo() {
			return mobileNo;
		}
	}
}
