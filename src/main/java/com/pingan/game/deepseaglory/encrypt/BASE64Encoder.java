/*
 * Encodes bytes with Android's DEFAULT Base64 flags, so the text is wrapped and ends in a newline.
 */
package com.pingan.game.deepseaglory.encrypt;

import android.util.Base64;

/**
 * Base64编码，每行76个字符，以换行结尾
 */
public class BASE64Encoder {

	public String encodeBuffer(byte[] buffer) {
		return Base64.encodeToString(buffer, Base64.DEFAULT);
	}
}
