/*
 * Names the JavaScript callbacks and events that native code triggers on the page through the web
 * view. The groups cover dialogs, game status, login, payment, channel account, download and page
 * events. GameCenterJavaScriptInterface uses the alert, confirm, game-status and logout names with
 * executeJs. Each value must match the page's function name exactly, so changing any string breaks
 * that call.
 */
package com.pingan.gamecenter.js;

public interface JsConstants {
	
	/**
	 * Triggered once the hint dialog opened by alert() is dismissed.
	 */
	public static final String CALL_BACK_ALERT = "PAG_CALLBACK_alert";
	public static final String CALL_BACK_CONFIRM = "PAG_CALLBACK_confirm";
	public static final String CALL_BACK_EXCHANGE_FINISH = "PAG_CALLBACK_exchangeFinish";
	/**
	 * Sent with a JSON GameStatus, for example the downloaded state sent when installGame cannot
	 * start an install.
	 */
	public static final String CALL_BACK_GAME_STATUS = "PAG_CALLBACK_gameStatus";
	public static final String CALL_BACK_LOGIN = "PAG_CALLBACK_login";
	/**
	 * Sent by requestLogout after the local user is cleared.
	 */
	public static final String CALL_BACK_LOGOUT = "PAG_CALLBACK_logout";
	public static final String CALL_BACK_PAY_FINISH = "PAG_CALLBACK_payFinish";
	public static final String CALL_BACK_PHOTO = "PAG_CALLBACK_photo";
	public static final String CALL_BACK_RECHARGE_FINISH = "PAG_CALLBACK_rechargeFinish";
	public static final String CALL_BACK_TENCENT_LOGIN_CANCEL = "PAG_CALLBACK_tencentLoginCancel";
	public static final String CALL_BACK_TENCENT_LOGIN_FAIL = "PAG_CALLBACK_tencentLoginFail";
	public static final String CALL_BACK_TENCENT_LOGIN_SUCCESS = "PAG_CALLBACK_tencentLoginSuccess";
	public static final String CALL_BACK_TENCENT_PAY = "PAG_CALLBACK_tencentPay";
	public static final String CALL_BACK_TENCENT_PAY_CANCEL = "PAG_CALLBACK_tencentPay_cancel";
	public static final String CALL_BACK_TENCENT_PAY_FAIL = "PAG_CALLBACK_tencentPay_fail";
	public static final String CALL_BACK_TENCENT_PAY_LOGIN = "PAG_CALLBACK_tencentPay_login";
	public static final String CALL_BACK_TENCENT_PAY_UNKNOWN = "PAG_CALLBACK_tencentPay_unkown";
	public static final String CALL_BACK_YSDKSetUserInfo = "PAG_CALLBACK_YSDKSetUserInfo";
	public static final String CALL_BACK_YSDKSetUserInfoJson = "PAG_CALLBACK_YSDKSetUserInfoJson";
	
	//渠道登录javascript方法
	public static final String CALL_BACK_channelLoginSuccess = "PAG_CALLBACK_channelLoginSuccess";
	public static final String CALL_BACK_channelLoginCancel = "PAG_CALLBACK_channelLoginCancel";
	public static final String CALL_BACK_channelLoginError = "PAG_CALLBACK_channelLoginError";
	public static final String CALL_BACK_channelSwitchAccount = "PAG_CALLBACK_channelSwitchAccount";
	/**
	 * These three use the PAG_CALL_BACK_ prefix rather than PAG_CALLBACK_, so the page must define
	 * them with that exact spelling.
	 */
	public static final String CALL_BACK_channelgetAccount = "PAG_CALL_BACK_channelgetAccount";
	public static final String CALL_BACK_channelisLogined = "PAG_CALL_BACK_channelisLogined";
	public static final String CALL_BACK_channelisRealNameAuthen = "PAG_CALL_BACK_channelisRealNameAuthen";
	/**
	 * Unlike the callbacks around it, this name and the DOWNLOAD_ status names carry no PAG
	 * prefix.
	 */
	public static final String DOWNLOAD_GetDownLoadProgress = "DOWNLOAD_GetDownLoadProgress";
	//渠道支付
	public static final String CALL_BACK_channelPaySuccess = "PAG_CALLBACK_channelPaySuccess";
	public static final String CALL_BACK_channelPayFailed = "PAG_CALLBACK_channelPayFailed";
	
	//渠道退出回调
	public static final String CALL_BACK_channelLogout = "PAG_CALLBACK_channelLogout";
	
	public static final String DOWNLOAD_SUCCESS ="DOWNLOAD_SUCCESS";
	public static final String DOWNLOAD_FAILED ="DOWNLOAD_FAILED";
	
	
	public static final String EVENT_ON_BACK = "PAG_EVENT_onBack";
	public static final String EVENT_ON_PAGE_FINISHED = "PAG_EVENT_onPageFinished";
	public static final String EVENT_YSDK_BUY_GOODS = "YSDKBuyGoods";
	public static final  String PAG_CALLBACK_WXLOGIN = "PAG_CALLBACK_WXLOGIN";
}
