/*
 * Encrypts a string with an RSA public key. The key is given as Base64-encoded X.509 bytes. The
 * UTF-8 bytes of the data go through the chosen Cipher transformation, and the result comes back
 * as Base64 text.
 */
package com.pingan.game.deepseaglory.encrypt;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密，用于登录时加密密码和手机号
 */
public class RSACoder {

	/**
	 * 账号服务器的RSA公钥（X.509，Base64）
	 */
	public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC6VJBVKL5LR53znFOUTzx1ziSgbmbynIg5ID5rXpxqSwmGWmgH/TAQzAP6pbHW8yPzzOiUIQVMKOK9a/PyxtccZAOlzRIo4k88M/v7JXGZRy33t9JEtxquvZtfqNqPpbnaNeD3XnTc6cGppPc5HkF9E6efQ8E0J+NR0kwqZp0DyQIDAQAB";

	/**
	 * With PKCS#1 v1.5 padding the plaintext can be at most the key size in bytes minus 11. Longer
	 * data makes doFinal throw.
	 */
	public static String RSA_ECB_PKCS1PADDING = "RSA/ECB/PKCS1Padding";

	/**
	 * 用Base64公钥key按transformation加密data，返回Base64密文
	 */
	public static String encrypt(String key, String data, String transformation) throws Exception {
		// Bad Base64 in the key throws here, before any cipher work is done.
		byte[] keyBytes = new BASE64Decoder().decodeBuffer(key);
		PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, pubKey);
		byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
		// trim only removes the trailing newline. For example, 128 encrypted bytes give 172 Base64
		// characters, which stay wrapped at 76, 76 and 20 characters.
		return new BASE64Encoder().encodeBuffer(encrypted).trim();
	}
}
