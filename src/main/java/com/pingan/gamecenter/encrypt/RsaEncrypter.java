/*
 * Performs RSA encryption with PKCS#1 v1.5 padding. The public constructor reads a JKS key store
 * and sets up an encrypting cipher from the certificate's public key and a decrypting cipher from
 * the private key. The static factories build encrypt-only instances, either from an X.509
 * certificate stream or from a Base64 X.509-encoded public key. Every setup failure is rethrown as
 * IllegalArgumentException, and each stream passed in is closed whether or not loading succeeds.
 */
package com.pingan.gamecenter.encrypt;

import com.pingan.jkframe.util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public class RsaEncrypter {

	private Cipher encryptCipher;
	private Cipher decryptCipher;

	public RsaEncrypter(InputStream keyStoreContent, String storeAlias,
			String storePass, String keyPass) {
		try {
			// 从keyStore的文件中读取密钥对
			KeyStore keyStore = KeyStore.getInstance("JKS");
			// storePass and keyPass must not be null; otherwise toCharArray throws and the catch
			// below wraps the exception.
			keyStore.load(keyStoreContent, storePass.toCharArray());

			// Both keys are read from the same alias, so that alias must hold a private key entry
			// that has a certificate.
			PublicKey publicKey = keyStore.getCertificate(storeAlias)
					.getPublicKey();
			PrivateKey privateKey = (PrivateKey) keyStore.getKey(storeAlias,
					keyPass.toCharArray());
			encryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			encryptCipher.init(Cipher.ENCRYPT_MODE, publicKey);
			decryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			decryptCipher.init(Cipher.DECRYPT_MODE, privateKey);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		} finally {
			if (keyStoreContent != null) {
				try {
					keyStoreContent.close();
				} catch (IOException e) {
					// noop
				}
			}
		}
	}

	/**
	 * decryptCipher stays null here, so calling decrypt on an instance from the factories throws
	 * NullPointerException.
	 */
	private RsaEncrypter(Cipher encryptCipher) {
		this.encryptCipher = encryptCipher;
	}

	private static RsaEncrypter fromPublicKey(PublicKey publicKey)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException {
		Cipher encryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return new RsaEncrypter(encryptCipher);
	}

	public static RsaEncrypter getEncryptorFromCertificate(
			InputStream certificateContent) {
		try {
			CertificateFactory certificateFactory = CertificateFactory
					.getInstance("X.509");
			Certificate certificate = certificateFactory
					.generateCertificate(certificateContent);
			return fromPublicKey(certificate.getPublicKey());
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		} finally {
			if (certificateContent != null) {
				try {
					certificateContent.close();
				} catch (IOException e) {
					// noop
				}
			}
		}
	}

	public static RsaEncrypter getEncryptorFromPublicKey(String publicKey) {
		try {
			// The decoded bytes must be a DER-encoded X.509 SubjectPublicKeyInfo, which is what
			// X509EncodedKeySpec expects.
			byte[] decode = Base64.decode(publicKey);
			X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(
					decode);
			return fromPublicKey(KeyFactory.getInstance("RSA").generatePublic(
					x509EncodedKeySpec));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String decrypt(String str) {
		// Takes the same Base64, ByteUtil and trim path as DesEncrypter.decrypt(String), and
		// passes null through as null.
		return (str == null) ? null : ByteUtil
				.toString(decrypt(Base64.decode(str))).trim();
	}

	public byte[] decrypt(byte[] bytes) {
		try {
			// The input must be one ciphertext block exactly as long as the modulus, for example
			// 256 bytes for a 2048-bit key.
			return decryptCipher.doFinal(bytes);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String encrypt(String str) {
		return (str == null) ? null : Base64.encodeToString(
				encrypt(ByteUtil.fromString(str)), false);
	}

	/**
	 * Each call encrypts a single padded block, so input can be at most the key size in bytes
	 * minus 11. A 2048-bit key takes up to 245 bytes; longer input fails and is rethrown as
	 * IllegalArgumentException.
	 */
	public byte[] encrypt(byte[] bytes) {
		try {
			return encryptCipher.doFinal(bytes);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
