/*
 * Hashes the UTF-8 bytes of a string with MD5 or SHA1 and returns lowercase hex, two digits per
 * byte. If the digest or encoding fails, the input string is returned unchanged.
 */
package com.pingan.jkframe.util;

import java.security.MessageDigest;

/**
 * MD5，SHA1 摘要工具类
 */
public class Md5Util {
	public static String md5(String param) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					param.getBytes("UTF-8"));
		} catch (Exception e) {
			return param;
		}

		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			// Pads values below 0x10, e.g. 0x0a becomes "0a" not "a", keeping output at 32 (MD5)
			// or 40 (SHA1) characters.
			if ((hash[i] & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString((hash[i] & 0xFF)));
		}

		return hex.toString();
	}

	public static String sha1(String param) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("SHA1").digest(
					param.getBytes("UTF-8"));
		} catch (Exception e) {
			return param;
		}

		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			if ((hash[i] & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString((hash[i] & 0xFF)));
		}

		return hex.toString();
	}
}
