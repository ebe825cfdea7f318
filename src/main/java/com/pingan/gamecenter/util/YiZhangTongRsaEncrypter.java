/*
 * Hands encryption to JavaScript. The constructor exposes the callback to the page as myObject and
 * loads a bundled page, onPageFinished signals readiness, and encrypt calls the page's PSAPassword
 * function with the input and a key. The key is one of two fixed strings, chosen by whether the
 * API service type is prod.
 */
package com.pingan.gamecenter.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.jkframe.api.ApiServiceMeta;

/**
 * Encrypts through a script page in an off-screen WebView. Call encrypt only after
 * onEncrypterReady. The result arrives asynchronously through the callback.
 */
@SuppressLint("SetJavaScriptEnabled") 
public class YiZhangTongRsaEncrypter {
	
	private WebView webView;
	/**
	 * Read once per instance, so a later change of service type does not switch the key.
	 */
	private boolean isProduction = "prod".equals(ApiServiceMeta.getType());
	
	public YiZhangTongRsaEncrypter(
			Context context,
			final YiZhangTongRsaEncrypterCallback callback) 
	{
		super();
		webView = new WebView(context);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		
		// The page's script reaches the callback under this name.
		webView.addJavascriptInterface(callback, "myObject");
		
		webView.loadUrl("file:///android_asset/pag_assets/RSAJSon.htm");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				callback.onEncrypterReady();
			}
		});
	}
	
	public void encrypt(String input)
	{
		String key = "";
		if(isProduction)
		{
			key += "BB955F6C6185B341C1A42EBF1FF9971B273878DBDAB252A0F1C305EBB529E116D807E0108B" +
					"E6EDD47FF8DC5B6720FFE7F413CBB4ACDFB4C6BE609A5D60F5ADB261690A77755E058D4D9C0E" +
					"C4FC2F5EB623DEBC88896003FBD8AFC4C3990828C66062A6D6CE509A2B0F8E06C4E332673FB8" +
					"6D235164B62B6110C1F1E0625B20ED";
		}
		else
		{
			key += "D6D2402F1C98E208FF2E863AA29334BD65AE1932A821502D9E5673CDE3C713ACFE53E2103" +
					"CD40ED6BEBB101B484CAE83D537806C6CB611AEE86ED2CA8C97BBE95CF8476066D419E8E83" +
					"3376B850172107844D394016715B2E47E0A6EECB3E83A361FA75FA44693F90D38C6F62029FC" +
					"D8EA395ED868F9D718293E9C0E63194E87";
		}
		// Escape the input so it stays inside the JavaScript string literal
		String escaped = input == null ? null : input.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
		// A null input ends up as the text null inside the call. The key needs no escaping, as it
		// holds only letters and digits.
		webView.loadUrl("javascript:PSAPassword('" + escaped + "','" + key + "')");
	}
}
