/*
 * Models the image-code response. getVcodeBitmap decodes the image only when it is called.
 */
package com.pingan.game.deepseaglory.login.entry;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 图形验证码：vcodeId与图片，图片为 "data:image/png;base64,..."
 */
public class VcodeEntry {
	private String vcodeId;
	private String vcodeImg;

	public String getVcodeId() {
		return vcodeId;
	}

	public Bitmap getVcodeBitmap() {
		if (vcodeImg == null) {
			return null;
		}
		// Decoding starts after the first comma. For "data:image/png;base64,AAAA" it decodes
		// "AAAA". With no comma, indexOf returns -1, so the whole string is decoded.
		byte[] bytes = Base64.decode(vcodeImg.substring(vcodeImg.indexOf(",") + 1), Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
