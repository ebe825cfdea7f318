/*
 * Encrypts and decrypts strings and byte arrays with AES in CBC mode, and is registered as a
 * response decrypter under its own class name. The static helpers create random AES keys, turn raw
 * bytes into a key and take MD5 digests. An instance holds one encrypting and one decrypting
 * cipher, each set up once with the same key and the class-wide IV. The string methods wrap the
 * byte methods with Base64 and ByteUtil text conversion.
 */
package com.pingan.gamecenter.encrypt;

import com.pingan.jkframe.api.ResponseDecrypter;
import com.pingan.jkframe.util.ByteUtil;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesEncrypter implements ResponseDecrypter {
	public static final String RESPONSE_DECRYPTER_NAME = DesEncrypter.class.getName();
	/**
	 * Both ciphers of every instance use this IV, so any instance built from the same key bytes
	 * can decrypt what another one encrypts.
	 */
	private static final IvParameterSpec ivSpec = new IvParameterSpec("fedcba9876543210".getBytes());
	private static final KeyGenerator keyGenerator;
	private static final MessageDigest messageDigest;
	static {
		try {
			keyGenerator = KeyGenerator.getInstance("AES");
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static SecretKey createKey() {
		// The generator is never given a key size, so the key length is the provider's default.
		return keyGenerator.generateKey();
	}

	public static byte[] createKeyBytes() {
		return createKey().getEncoded();
	}

	/**
	 * Returns 16 digits: the first half runs from 10000000 to 10999999 and the second from
	 * 40000000 to 42999999. For example, draws of 5 and 7 give "1000000540000007".
	 */
	public static String createStringKey() {
		Random rand = new SecureRandom();
		// 两段八位数字拼接
		return String.valueOf(10000000 + rand.nextInt(1000000)) + String.valueOf(rand.nextInt(3000000) + 40000000);
	}

	public static SecretKey getKey(byte[] keyBytes) {
		// AES needs 16, 24 or 32 key bytes. Any other length is accepted here, but the cipher init
		// in the constructor then fails and is rethrown as IllegalArgumentException.
		return new SecretKeySpec(keyBytes, "AES");
	}

	public static byte[] md5Digest(String text) {
		return (text == null) ? null : md5Digest(text.getBytes());
	}

	public static byte[] md5Digest(byte[] bytes) {
		return (bytes == null) ? null : messageDigest.digest(bytes);
	}

	private final Cipher encryptCipher;
	private final Cipher decryptCipher;

	public DesEncrypter(byte[] keyBytes) {
		this(getKey(keyBytes));
	}

	DesEncrypter(SecretKey key) {
		try {
			encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			encryptCipher.init(Cipher.ENCRYPT_MODE, key,ivSpec);
			decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			decryptCipher.init(Cipher.DECRYPT_MODE, key,ivSpec);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public String decrypt(String str) {
		// A null input returns null. trim removes whitespace around the decrypted text.
		return (str == null) ? null : ByteUtil.toString(decrypt(Base64.decode(str))).trim();
	}

	@Override
	public synchronized byte[] decrypt(byte[] bytes) {
		try {
			return decryptCipher.doFinal(bytes);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String encrypt(String str) {
		return (str == null) ? null : Base64.encodeToString(encrypt(ByteUtil.fromString(str)), false);
	}

	public byte[] encrypt(byte[] bytes) {
		try {
			return encryptCipher.doFinal(bytes);
		} catch (IllegalBlockSizeException e) {
			throw new IllegalArgumentException(e);
		} catch (BadPaddingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public String getName() {
		return RESPONSE_DECRYPTER_NAME;
	}
}
