/*
 * String helpers for money amounts, email and phone format checks and password rules. Amounts are
 * longs in cents with YUAN = 100, and getYuan and parseMoney convert between cents and two-decimal
 * text. isValidPassWord runs its regex checks in a fixed order and returns the first failing
 * PasswordReturnCode, whose message is user-facing text.
 */
package com.pingan.jkframe.util;

import com.google.common.base.Preconditions;

import java.util.regex.Pattern;

/**
 * 字符串有关的工具类
 * 
 */
public class StringUtil {

	public enum PasswordReturnCode {
		OK("密码合法"),
		ERROR_INVALID_FORMAT("密码应该由数字或字母组成的6到16位字符"),
		ERROR_REPEAT("密码包含重复数字"),
		ERROR_ORDER("密码包含连续数字"),
		ERROR_SAME_AS_USERNAME("密码不能与用户名相似");

		private String message;

		private PasswordReturnCode(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	public final static int YUAN = 100;
	private static final Pattern emailPattern = Pattern
			.compile("^[a-zA-Z0-9][ \\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
	/**
	 * Eleven digits starting with 1; matches() requires the whole string to fit.
	 */
	private static final Pattern phonePattern = Pattern
			.compile("^[1][\\d]{10}");

	private static final Pattern passwordFormatPattern = Pattern
			.compile("^[a-zA-Z0-9]{6,16}$");
	/**
	 * Any digit three times in a row, e.g. "ab111c".
	 */
	private static final Pattern repeatDigitPattern = Pattern
			.compile("^.*([0-9])\\1\\1.*$");
	/**
	 * Four consecutive ascending or descending digits anywhere, e.g. "ab1234".
	 */
	private static final Pattern sequencePattern = Pattern
			.compile("^.*(0123|1234|2345|3456|4567|5678|6789|9876|8765|7654|6543|5432|4321|3210)+.*$");
	/**
	 * A two-digit group three times in a row, e.g. "121212".
	 */
	private static final Pattern repeatPairPattern = Pattern
			.compile("^.*([0-9]{2})\\1\\1.*$");
	/**
	 * A three-digit group twice in a row, e.g. "123123".
	 */
	private static final Pattern repeatTriplePattern = Pattern
			.compile("^.*([0-9]{3})\\1.*$");

	/**
	 * Example: 1205 gives 12 and ".05" → "12.05"; -150 recurses on 150 and yields "-1.50".
	 */
	public static String getYuan(long money) {
		if (money < 0) {
			return "-" + getYuan(-money);
		}
		long yuan = money / YUAN;
		long mod = money % YUAN;
		if (mod < 10) {
			return yuan + ".0" + mod;
		} else {
			return yuan + "." + mod;
		}
	}

	public static boolean isEmail(String email) {
		return emailPattern.matcher(email).matches();
	}

	public static boolean isNullOrEmpty(String input) {
		return input == null || input.length() == 0;
	}

	public static boolean isPhoneNumber(String number) {
		return phonePattern.matcher(number).matches();
	}

	/**
	 * 检查合法性
	 *
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @return 密码校验结果
	 */
	public static PasswordReturnCode isValidPassWord(String username,
			String password) {
		Preconditions.checkNotNull(username);
		Preconditions.checkNotNull(password);
		// Format is checked first, so "12345" reports ERROR_INVALID_FORMAT (too short) even though
		// it also contains a sequence.
		if (!passwordFormatPattern.matcher(password).matches()) {
			return PasswordReturnCode.ERROR_INVALID_FORMAT;
		}
		if (sequencePattern.matcher(password).matches()) {
			return PasswordReturnCode.ERROR_ORDER;
		}
		if (repeatDigitPattern.matcher(password).matches()) {
			return PasswordReturnCode.ERROR_REPEAT;
		}
		if (repeatPairPattern.matcher(password).matches()) {
			return PasswordReturnCode.ERROR_REPEAT;
		}
		if (repeatTriplePattern.matcher(password).matches()) {
			return PasswordReturnCode.ERROR_REPEAT;
		}
		// Only a username of at least 6 characters is compared, by its first and last 6.
		if (username.length() >= 6 && password.indexOf(username.substring(0, 6)) != -1) {
			return PasswordReturnCode.ERROR_SAME_AS_USERNAME;
		}
		if (username.length() >= 6 && password.indexOf(username.substring(username.length() - 6)) != -1) {
			return PasswordReturnCode.ERROR_SAME_AS_USERNAME;
		}
		return PasswordReturnCode.OK;
	}

	/**
	 * Example: "12.34" → 1234 and "12.5" → 1250. More than one dot or more than two decimals throws
	 * IllegalArgumentException, and non-numeric parts throw NumberFormatException.
	 */
	public static long parseMoney(String yuanString) {
		// "5" splits into one part and gives 500; "5." also gives one part because split drops
		// trailing empty strings.
		String[] ss = yuanString.split("\\.");
		if (ss.length > 2 || (ss.length == 2 && ss[1].length() > 2)) {
			throw new IllegalArgumentException("invalid yuanString:"
					+ yuanString);
		}
		long l = Long.valueOf(ss[0]) * YUAN;
		long cent = (ss.length == 2) ? Long.valueOf(ss[1]) * (ss[1].length() == 1 ? 10 : 1) : 0;
		l = l + cent;
		return l;
	}

	/**
	 * CharSequence instances are returned as they are, so styled text keeps its spans; other
	 * objects go through toString.
	 */
	public final static CharSequence toString(Object object) {
		Preconditions.checkNotNull(object);
		if (object instanceof CharSequence) {
			return (CharSequence) object;
		}
		return object.toString();
	}

}
