/*
 * Keeps one RSA public key and one private key in static fields and offers RSA helpers. It loads
 * keys from a file holding a serialized byte array, builds keys from modulus and exponent bytes,
 * generates 2048-bit pairs and encrypts or decrypts byte arrays and base64 text block by block.
 * getPublicKey(File), getPrivateKey(File) or the setters must run before encryptEwiseData and
 * decryptEwiseData use the stored keys. The byte-level helpers rethrow failures as a plain
 * Exception that carries only the message, while loadKeyFile and the three-argument encrypt print
 * and swallow them.
 */
package com.pingan.game.deepseaglory.encrypt;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSA {
	private RSA() {

	}

	/**
	 * Start as null and stay null until loaded or set.
	 */
	private static PrivateKey privateKey = null;
	private static PublicKey publicKey = null;

	public static PrivateKey getPrivateKey() {
		return privateKey;
	}

	/**
	 * Loads into the static field and returns nothing; read the key back with getPrivateKey().
	 */
	public static void getPrivateKey(File keyFile) {
		loadKeyFile(keyFile, 1);
	}

	public static PublicKey getPublicKey() {
		return publicKey;
	}

	public static void getPublicKey(File keyFile) {
		loadKeyFile(keyFile, 0);
	}

	/**
	 * 从序列化的字节数组文件中读取密钥，type为0时读取公钥，否则读取私钥
	 */
	private static void loadKeyFile(File keyFile, int type) {
		// Every caught failure is printed and swallowed, so the static key keeps its previous
		// value.
		try {
			FileInputStream fis = new FileInputStream(keyFile);
			byte[] keyBytes;
			try {
				ObjectInputStream ois = new ObjectInputStream(fis);
				// The file must hold a single serialized byte[] of the encoded key.
				keyBytes = (byte[]) ois.readObject();
			} finally {
				// Closes the file on a failed read too; the object stream holds nothing else to close.
				fis.close();
			}
			KeyFactory f = KeyFactory.getInstance("RSA");
			// Type 0 parses X.509 public-key bytes; any other value parses PKCS#8 private-key
			// bytes.
			if (type == 0) {
				X509EncodedKeySpec key = new X509EncodedKeySpec(keyBytes);
				publicKey = (RSAPublicKey) f.generatePublic(key);
			} else {
				PKCS8EncodedKeySpec key = new PKCS8EncodedKeySpec(keyBytes);
				privateKey = (RSAPrivateKey) f.generatePrivate(key);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static RSAPrivateKey generateRSAPrivateKey(byte[] modulus,
			byte[] privateExponent) throws Exception {
		KeyFactory keyFac = null;
		try {
			keyFac = KeyFactory.getInstance("RSA");
		} catch (NoSuchAlgorithmException ex) {
			throw new Exception(ex.getMessage());
		}

		// BigInteger reads each array as signed big-endian two's complement, so a modulus whose
		// first byte is 0x80 or above needs a leading zero byte to stay positive.
		RSAPrivateKeySpec privateKeySpec = new RSAPrivateKeySpec(
				new BigInteger(modulus), new BigInteger(privateExponent));

		try {
			return (RSAPrivateKey) keyFac.generatePrivate(privateKeySpec);
		} catch (InvalidKeySpecException ex) {
			throw new Exception(ex.getMessage());
		}
	}

	public static RSAPublicKey generateRSAPublicKey(byte[] modulus,
			byte[] publicExponent) throws Exception {
		KeyFactory keyFac = null;
		try {
			keyFac = KeyFactory.getInstance("RSA");
		} catch (NoSuchAlgorithmException ex) {
			throw new Exception(ex.getMessage());
		}

		// The byte arrays are read as signed numbers, just as in generateRSAPrivateKey.
		RSAPublicKeySpec pubKeySpec = new RSAPublicKeySpec(new BigInteger(
				modulus), new BigInteger(publicExponent));
		try {
			return (RSAPublicKey) keyFac.generatePublic(pubKeySpec);
		} catch (InvalidKeySpecException ex) {
			throw new Exception(ex.getMessage());
		}
	}

	public static KeyPair generateKeyPair() throws Exception {
		try {
			KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
			// 2048-bit modulus, so each ciphertext block is 256 bytes.
			keyPairGen.initialize(2048, new SecureRandom());
			return keyPairGen.genKeyPair();
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	public static byte[] decrypt(Key key, byte[] encryptedData) throws Exception {
		try {
			Cipher cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.DECRYPT_MODE, key);

			int keySize = cipher.getBlockSize();
			int inputLen = encryptedData.length;

			ByteArrayOutputStream out = new ByteArrayOutputStream(64);
			int offSet = 0;
			byte[] decryptedData = null;
			int j = 0;
			// Each doFinal reads exactly keySize bytes at offsets 0, keySize, 2*keySize and so on,
			// so the input length must be a multiple of keySize. For example, 512 bytes with a
			// 256-byte block give two decrypted chunks, appended in order, and empty input returns
			// an empty array.
			while (inputLen - offSet > 0) {
				decryptedData = cipher.doFinal(encryptedData, offSet, keySize);
				out.write(decryptedData);
				j++;
				offSet = j * keySize;
			}
			return out.toByteArray();
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	public static byte[] encrypt(Key key, byte[] plainTextData) throws Exception {
		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			int blockSize = cipher.getBlockSize();
			System.out.println("blockSize:" + blockSize);
			int outputSize = cipher.getOutputSize(plainTextData.length);
			System.out.println("outputSize:" + outputSize);
			// blocksSize is length/blockSize rounded up: 250 bytes with blockSize 100 give
			// leavedSize 50 and three blocks of 100, 100 and 50 bytes.
			int leavedSize = plainTextData.length % blockSize;
			int blocksSize = leavedSize != 0 ? plainTextData.length / blockSize + 1
					: plainTextData.length / blockSize;
			// Each block's ciphertext is written into its own outputSize slot at i*outputSize, so
			// the slots sit back to back, and empty input gives an empty array.
			byte[] raw = new byte[outputSize * blocksSize];
			int i = 0;
			while (plainTextData.length - i * blockSize > 0) {
				if (plainTextData.length - i * blockSize > blockSize)
					cipher.doFinal(plainTextData, i * blockSize, blockSize,
							raw, i * outputSize);
				else
					cipher.doFinal(plainTextData, i * blockSize,
							plainTextData.length - i * blockSize, raw, i
									* outputSize);
				i++;
			}
			return raw;
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}

	public static String decrypt(Key key, String cryptograph) throws Exception {
		// Decodes the base64 text, decrypts the blocks and reads the plaintext as UTF-8.
		BASE64Decoder base64Decoder = new BASE64Decoder();
		byte[] enBytes = base64Decoder.decodeBuffer(cryptograph);
		byte[] deBytes = decrypt(key, enBytes);
		return new String(deBytes, "UTF-8");
	}

	/**
	 * Uses the static private key, so that key must be loaded or set first.
	 */
	public static String decryptEwiseData(String cryptograph) throws Exception {
		return new String(decrypt(privateKey, cryptograph));
	}
	
	/**
	 * Uses the static public key and returns the base64 text made by encrypt(Key, String).
	 */
	public static String encryptEwiseData(String plainText) throws Exception {
		return encrypt(publicKey, plainText);
	}
	
	/**
	 * Each char's code is appended in hex without padding, so "A\n" gives "41" + "a" = "41a".
	 */
	public static String stringToHexString(String s) {
		String str = "";
		for (int i = 0; i < s.length(); i++) {
			int ch = s.charAt(i);
			String hex = Integer.toHexString(ch);
			str = str + hex;
		}
		return str;
	}

	/**
	 * Encrypts the UTF-8 bytes, then base64-encodes the joined ciphertext blocks with
	 * encodeBuffer.
	 */
	public static String encrypt(Key key, String plainText) throws Exception {
		byte[] enBytes = encrypt(key, plainText.getBytes("UTF-8"));
		BASE64Encoder base64Encoder = new BASE64Encoder();
		return base64Encoder.encodeBuffer(enBytes);
	}

	public static void setPublicKey(PublicKey publicKey1) {
		publicKey = publicKey1;
	}

	public static void setPrivateKey(PrivateKey privateKey1) {
		privateKey = privateKey1;
	}

	/**
	 * 加密用户登录信息
	 *
	 * @param info
	 *            需要加密的敏感信息
	 * @param applicationId
	 *            应用的ID
	 * @param context
	 *            上下文
	 * @return 加密完成后的用户敏感信息，失败时为空字符串
	 */
	public static String encrypt(String info, String applicationId,
			Context context) {
		System.out.println("encrypted before tring:" + applicationId);
		String encrypted = "";
		// Delegates to SecurityUtil.encrypt; on any exception the stack trace is printed and the
		// empty string is returned, and the application id and the result both go to standard
		// output.
		try {
			encrypted = SecurityUtil.encrypt(info, applicationId, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("encrypted behand string:" + encrypted);
		return encrypted;
	}
}
