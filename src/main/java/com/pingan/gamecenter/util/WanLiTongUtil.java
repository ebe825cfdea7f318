/*
 * Keeps one static RSA encrypter built from a certificate in the raw resources and uses it to
 * encrypt strings.
 */
package com.pingan.gamecenter.util;

import android.content.Context;

import com.pingan.gamecenter.GameCenter;
import com.pingan.gamecenter.encrypt.RsaEncrypter;
import com.pingan.gamecenter.resource.RawId;
import com.pingan.jkframe.resource.ResourceIds;

public class WanLiTongUtil 
{
	private static RsaEncrypter encrypter;
	
	private WanLiTongUtil()
	{
		
	}
	
	private static RsaEncrypter getEncrypter()
	{
		return encrypter;
	}
	
	/**
	 * Must run before encrypt. Otherwise encrypter is null and encrypt throws
	 * NullPointerException.
	 */
	public static void createEncrypter(Context context)
	{
		// The id is looked up through context, but the stream is opened from GameCenter's
		// application resources. Each call replaces the stored encrypter.
		encrypter = RsaEncrypter.getEncryptorFromCertificate(GameCenter.getAppContext().getResources().openRawResource(ResourceIds.getId(context, RawId.wlt_app_sign)));
	}
	
	public static String encrypt(String content)
	{
		return getEncrypter().encrypt(content);
	}
}
