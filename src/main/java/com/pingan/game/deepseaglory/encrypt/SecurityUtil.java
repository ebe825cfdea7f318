/*
 * Encrypts a sensitive value with RSACoder's built-in public key and PKCS#1 padding, and returns
 * Base64 ciphertext.
 */
package com.pingan.game.deepseaglory.encrypt;

import android.content.Context;

/**
 * 用户敏感信息加密
 */
public class SecurityUtil {

	/**
	 * 用账号服务器的公钥加密info，返回Base64密文
	 */
	public static String encrypt(String info, String appId, Context context) throws Exception {
		return RSACoder.encrypt(RSACoder.publicKey, info, RSACoder.RSA_ECB_PKCS1PADDING);
	}
}
