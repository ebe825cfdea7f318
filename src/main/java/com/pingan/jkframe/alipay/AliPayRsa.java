/*
 * RSA and MD5 helpers for Alipay order strings, all stateless and static. sign turns a Base64
 * PKCS#8 private key into a SHA1withRSA signature over UTF-8 content and returns it
 * Base64-encoded. doCheck verifies such a signature against a Base64 X.509 public key. encrypt
 * applies RSA/ECB/PKCS1Padding and returns Base64 text, and getMD5 returns a lowercase hex digest.
 * No method throws: each catches any exception, prints its stack trace and returns null, or false
 * for doCheck.
 */
package com.pingan.jkframe.alipay;

import android.util.Log;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class AliPayRsa {

	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * Decodes Base64 X.509 SubjectPublicKeyInfo bytes and lets key errors propagate, so the caller
	 * decides how failures surface.
	 */
	private static PublicKey loadPublicKey(String algorithm, String publicKey) throws NoSuchAlgorithmException,
			InvalidKeySpecException {
		byte[] buffer = AliPayBase64.decode(publicKey);
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
		KeySpec keySpec = new X509EncodedKeySpec(buffer);
		return keyFactory.generatePublic(keySpec);
	}

	public static boolean doCheck(String content, String sign, String publicKey) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = AliPayBase64.decode(publicKey);
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
			java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHMS);
			signature.initVerify(pubKey);
			signature.update(content.getBytes("utf-8"));
			Log.i("Result", "content :   " + content);
			Log.i("Result", "sign:   " + sign);
			// A signature that doesn't match returns false, while malformed Base64 or a bad key
			// throws and also ends as false through the catch block.
			boolean bverify = signature.verify(AliPayBase64.decode(sign));
			Log.i("Result", "bverify = " + bverify);
			return bverify;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * @param content
	 *            待加密的内容
	 * @param publicKey
	 *            RSA公钥
	 * @return 加密后的Base64字符串，若出错，返回null
	 */
	public static String encrypt(String content, String publicKey) {
		String string = null;
		try {
			String algorithm = "RSA";
			PublicKey pubKey = loadPublicKey(algorithm, publicKey);
			// PKCS#1 padding limits the plaintext to the key length in bytes minus 11, so a
			// 1024-bit key takes at most 117 UTF-8 bytes; longer content makes doFinal throw and
			// the method returns null.
			Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, pubKey);
			byte[] encrypt = cipher.doFinal(content.getBytes("UTF-8"));
			string = new String(AliPayBase64.encode(encrypt));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}

	/**
	 * 进行MD5加密，若参数为空，返回null
	 * 
	 */
	public static String getMD5(String info) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String s = null;
		try {
			MessageDigest mda = MessageDigest.getInstance("MD5");
			// Uses the platform default charset, not UTF-8 as the other methods do; a null info
			// throws here and the method returns null.
			mda.update(info.getBytes());
			byte[] md = mda.digest();
			char str[] = new char[md.length * 2];
			int k = 0;
			for (int i = 0; i < md.length; i++) {
				byte byte0 = md[i];
				// Splits each byte into two nibbles; for 0xA3 (-93) the sign-extended int shifted
				// right by 4 and masked gives 0xA, and the low nibble gives 3, producing "a3".
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			s = new String(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 利用RSA算法进行数字签名。
	 * 
	 */
	public static String sign(String content, String privateKeyStr) {
		String sign = null;
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(AliPayBase64.decode(privateKeyStr));
			// Asks for the "BC" provider by name; if it isn't registered, getInstance throws and
			// sign returns null.
			KeyFactory keyf = KeyFactory.getInstance("RSA", "BC");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHMS);

			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));

			byte[] signed = signature.sign();

			sign = AliPayBase64.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sign;
	}
}
