/*
 * Abstract receiver for the WebView encrypter: outPassword is exposed to JavaScript, logs the
 * value and passes it to encryptedValue.
 */
package com.pingan.gamecenter.util;

import android.webkit.JavascriptInterface;

import com.pingan.jkframe.util.LogUtil;

public abstract class YiZhangTongRsaEncrypterCallback 
{
	protected abstract void onEncrypterReady();
	protected abstract void encryptedValue(String value);
	
	@JavascriptInterface
	public void outPassword(String value)
	{
		LogUtil.i("encryptedValue:" + value);
		encryptedValue(value);
	}
}
