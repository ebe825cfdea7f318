/*
 * A static Base64 helper built on android.util.Base64. The class cannot be instantiated.
 */
package com.pingan.gamecenter.encrypt;

/**
 * Base64编解码。
 */
public class Base64 {

	private Base64() {
	}

	/**
	 * 解码，忽略换行等空白字符。
	 */
	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}

	/**
	 * 编码，lineSep为true时每76个字符换行。
	 */
	public static String encodeToString(byte[] bytes, boolean lineSep) {
		// With lineSep set to false, NO_WRAP gives a single line with no trailing newline. With
		// true, DEFAULT wraps the text and adds a newline.
		return android.util.Base64.encodeToString(bytes, lineSep ? android.util.Base64.DEFAULT : android.util.Base64.NO_WRAP);
	}
}
