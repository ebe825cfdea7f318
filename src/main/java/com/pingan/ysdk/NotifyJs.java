/*
 * Sends native SDK events to the H5 game page. Each method calls a named JavaScript callback on
 * the given GameWebView and passes its arguments as single-quoted JavaScript string literals. Free
 * text goes through quote, which escapes quotes, backslashes and special characters inside the
 * literal. Numeric status and progress values are wrapped in quotes directly, since digits need no
 * escaping.
 */
package com.pingan.ysdk;

import android.util.Log;

import com.pingan.gamecenter.bean.WXInfo;
import com.pingan.gamecenter.view.GameWebView;
import com.pingan.jkframe.util.LogUtil;

/**
 * 游戏sdk调用H5接口
 * 
 */
public class NotifyJs {

	public static void downloadSuccess(GameWebView webView) {
		Log.d("NotifyJs", "downloadSuccess()");
		webView.executeJs("DOWNLOAD_SUCCESS");
	}

	public static void downloadFailed(GameWebView webView) {
		Log.d("NotifyJs", "downloadFailed()");
		webView.executeJs("DOWNLOAD_FAILED");
	}

	public static void GetDownLoadProgress(GameWebView webView, int progress) {
		Log.d("NotifyJs", "GetDownLoadProgress()");
		// Progress is sent as a quoted string; for example, 42 becomes '42'.
		webView.executeJs("DOWNLOAD_GetDownLoadProgress", "'" + progress + "'");
	}

	public static void SetWXLoginData(GameWebView webView, String code,
			String state) {
		LogUtil.i("SetWXLoginData");
		// Arguments are passed as code, app id, state. The app id is read from
		// WXInfo.getInstance() rather than taken from the caller.
		webView.executeJs("PAG_CALLBACK_WXLOGIN", quote(code),
				quote(WXInfo.getInstance().getWxAppId()),
				quote(state));
	}

	public static void channelLoginSuccess(GameWebView webView, String uid) {
		webView.executeJs("PAG_CALLBACK_channelLoginSuccess", quote(uid));
	}

	public static void channelLoginError(GameWebView webView, String info) {
		webView.executeJs("PAG_CALLBACK_channelLoginError", quote(info));
	}

	public static void channelLoginCancel(GameWebView webView) {
		webView.executeJs("PAG_CALLBACK_channelLoginCancel");
	}

	public static void channelLogout(GameWebView webView) {
		webView.executeJs("PAG_CALLBACK_channelLogout");
	}

	public static void channelSwitchAccount(GameWebView webView, String accountJson) {
		webView.executeJs("PAG_CALLBACK_channelSwitchAccount", quote(accountJson));
	}

	public static void channelPaySuccess(GameWebView webView, int pay_status,
			String message) {
		// The status is quoted directly, for example '0', without passing through quote.
		webView.executeJs("PAG_CALLBACK_channelPaySuccess", "'" + pay_status
				+ "'", quote(message));
	}

	public static void channelPayFailed(GameWebView webView, int pay_status,
			String message) {
		webView.executeJs("PAG_CALLBACK_channelPayFailed", "'" + pay_status
				+ "'", quote(message));
	}

	public static void channelgetAccount(GameWebView webView, String str) {
		// These three methods use the PAG_CALL_BACK_ prefix, not PAG_CALLBACK_, so the page must
		// define functions with that spelling.
		webView.executeJs("PAG_CALL_BACK_channelgetAccount", quote(str));
	}

	public static void channelisLogined(GameWebView webView, String str) {
		webView.executeJs("PAG_CALL_BACK_channelisLogined", quote(str));
	}

	public static void channelisRealNameAuthen(GameWebView webView, String str) {
		webView.executeJs("PAG_CALL_BACK_channelisRealNameAuthen", quote(str));
	}

	private static String quote(String value) {
		// A null value becomes the text null, so the page receives the string 'null' rather than a
		// JavaScript null.
		String s = String.valueOf(value);
		// The starting capacity covers the two enclosing quotes; any escapes just make the builder
		// grow.
		StringBuilder sb = new StringBuilder(s.length() + 2);
		sb.append('\'');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\\\");
				break;
			case '\'':
				sb.append("\\'");
				break;
			case '"':
				sb.append("\\\"");
				break;
			default:
				if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<'
						|| c == '>' || c == '%') {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('\'');
		return sb.toString();
	}
}
