/*
 * Turns Base64 text into bytes with Android's DEFAULT flags, so line breaks in the input are
 * accepted.
 */
package com.pingan.game.deepseaglory.encrypt;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64解码，忽略换行
 */
public class BASE64Decoder {

	public byte[] decodeBuffer(String buffer) throws IOException {
		try {
			return Base64.decode(buffer, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			// Malformed input comes out as a CEFormatException instead of an
			// IllegalArgumentException.
			throw new CEFormatException(e.getMessage());
		}
	}
}
