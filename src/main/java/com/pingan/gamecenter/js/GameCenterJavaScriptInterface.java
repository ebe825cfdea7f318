/*
 * Bridges native game-center features into web pages through a WebView JavaScript interface. Some
 * methods return a value the page reads at once, such as JSON strings, booleans or the bridge
 * version. Others start an activity for a result, post an event on the event bus, call a manager
 * singleton, or act on the window, the clipboard or a broadcast. Replies that come later reach the
 * page through webView.executeJs with a callback name from JsConstants. The constructor captures
 * device info once, and a shared Gson instance serializes replies. Bridge calls arrive off the UI
 * thread, so UI work is posted with runOnUiThread or webView.post.
 */
package com.pingan.gamecenter.js;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.appchina.usersdk.Account;
import com.google.gson.Gson;
import com.pingan.gamecenter.GameCenter;
import com.pingan.gamecenter.activity.AliPayActivity;
import com.pingan.gamecenter.activity.BaseWebActivity;
import com.pingan.gamecenter.activity.ExchangeActivity;
import com.pingan.gamecenter.activity.LoginActivity;
import com.pingan.gamecenter.activity.PayActivity;
import com.pingan.gamecenter.activity.PhotoPreviewActivity;
import com.pingan.gamecenter.activity.RechargeActivity;
import com.pingan.gamecenter.activity.RegistrationActivity;
import com.pingan.gamecenter.activity.SmsPaySendActivity;
import com.pingan.gamecenter.activity.WebGameActivity;
import com.pingan.gamecenter.bean.AccountBean;
import com.pingan.gamecenter.bean.WXInfo;
import com.pingan.gamecenter.data.DeviceInfoBean;
import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.event.CancelDownloadEvent;
import com.pingan.gamecenter.event.ChannelIsLoginedEvent;
import com.pingan.gamecenter.event.ChannelLoginEvent;
import com.pingan.gamecenter.event.ChannelLogoutEvent;
import com.pingan.gamecenter.event.ChannelOpenAccountCenterEvent;
import com.pingan.gamecenter.event.ChannelPayEvent;
import com.pingan.gamecenter.event.ChannelisRealNameAuthenEvent;
import com.pingan.gamecenter.event.GoUrlEvent;
import com.pingan.gamecenter.event.NeedUpdateEvent;
import com.pingan.gamecenter.event.PageFreshEvent;
import com.pingan.gamecenter.event.UserCenterEvent;
import com.pingan.gamecenter.event.UserLoginEvent;
import com.pingan.gamecenter.event.UserLogoutEvent;
import com.pingan.gamecenter.event.UserUpgradeEvent;
import com.pingan.gamecenter.event.YkLoginEvent;
import com.pingan.gamecenter.manager.DownloadPackageManager;
import com.pingan.gamecenter.manager.GamePackageManager;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.util.EventBusUtil;
import com.pingan.gamecenter.util.Util;
import com.pingan.gamecenter.util.WXShare;
import com.pingan.gamecenter.view.GameHallView;
import com.pingan.gamecenter.view.GameWebView;
import com.pingan.jkframe.util.DialogUtil;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.StringUtil;
import com.pingan.jkframe.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.yyh.sdk.YYHSDKAPI;

/**
 * Holds the activity and web view it was built with, and most methods act on one of these, so each
 * instance serves one page host.
 */
public class GameCenterJavaScriptInterface implements JsInterface {

	
	/**
	 * Bridge version handed to pages by getJsVersion.
	 */
	private static final int PAG_JS_VERSION = 11;

	protected Activity activity;
	protected GameWebView webView;
	/**
	 * Time of the previous exit() call in milliseconds; it is zero until the first call, so the
	 * first call can only show the toast.
	 */
	private long lastExitTime;
	/**
	 * Window in milliseconds within which a second exit() call really quits the app.
	 */
	private long EXIT_CONFIRM_INTERVAL = 5000;
	
	/**
	 * Device info is built once here, and getDeviceInfo, getPackageName and getVersion all read
	 * this snapshot. The gson field initializer runs before this body even though it is declared
	 * further down.
	 */
	public GameCenterJavaScriptInterface(Activity activity, GameWebView webView) {
		this.activity = activity;
		this.webView = webView;
		deviceInfoBean = new DeviceInfoBean();
		DeviceInfoBean.DeviceInfo mInfo = new DeviceInfoBean.DeviceInfo();
		mInfo.initDeviceInfo(mInfo,activity);
		deviceInfoBean.setDeviceInfo(mInfo);		
	}

	@Override
	public String getInterfaceName() {

		return "PAG_JS";
	}
	private DeviceInfoBean deviceInfoBean;
	private Gson gson = new Gson();
	
	/**
	 * Shared serializer for replies such as game status and login results.
	 */
	protected String toJson(Object obj) {
		return gson.toJson(obj);
	}
	
	@JavascriptInterface
	public int getJsVersion(){
		return PAG_JS_VERSION;
	}
	
	@JavascriptInterface
	public void album() {
		PhotoPreviewActivity.startAlbumForResult(activity);
	}
	
	@JavascriptInterface
	public void alert(final String text) {
		// The page's alert callback fires only after the user dismisses the hint dialog, so
		// scripts wait for that callback rather than for this call to return.
		DialogUtil.showHintDialog(activity, text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				webView.executeJs(JsConstants.CALL_BACK_ALERT);
			}
		});
	}
	
	@JavascriptInterface
	public void alipay(long moneyLong, String label) {
		AliPayActivity.startAliPayForResult(activity, moneyLong, label);
	}
	
	@JavascriptInterface
	public void appUpgrade(String url) {
		// Reuses the game download path for the host app itself. It passes the current package and
		// its installed version code, the fixed display name "GameHall" and the URL from the page.
		String pkgName = activity.getPackageName();
        int versionCode = GamePackageManager.INSTANCE.getGameVersion(activity, pkgName);
		GamePackageManager.INSTANCE.downloadGame(activity, new GamePackageManager.DownLoadGameInfo(pkgName,versionCode,"GameHall",url));
	}
	//判断是否可以分享到朋友圈
	@JavascriptInterface
	public boolean canShare() {
		return GameCenter.isWxShare();
	}
	
	@JavascriptInterface
	public void cancelDownload() {
		// Bus events carry no return value; a subscriber handles the event, and any answer reaches
		// the page later through a callback.
		EventBusUtil.post(
				new CancelDownloadEvent());
	}
	
	
	@ JavascriptInterface
	public void channelLogin(){
		EventBusUtil.post(new ChannelLoginEvent());
	}
	
	@ JavascriptInterface
	public void channelIsLogined(){
		EventBusUtil.post(new ChannelIsLoginedEvent());
	}
	
	@ JavascriptInterface
	public void isRealNameAuthentication(){
		EventBusUtil.post(new ChannelisRealNameAuthenEvent());
	}
	
	@ JavascriptInterface
	public void channelPay(String payInfo){
		// payInfo is put into the event as given, without parsing.
		EventBusUtil.post(new ChannelPayEvent(payInfo));
	}
	@ JavascriptInterface
	public void channelLogout(){
		EventBusUtil.post(new ChannelLogoutEvent());
	}
	@ JavascriptInterface
	public void channelOpenAccountCenter(){
		EventBusUtil.post(new ChannelOpenAccountCenterEvent());
	}
	
	@JavascriptInterface
	public void clearPhoto() {
		GameUserManager.INSTANCE.clearUserIcon();
	}
	
	@JavascriptInterface
	public void confirm(final String text) {
		// The listener given to the dialog helper is what triggers the page's confirm callback.
		DialogUtil.showConfirmDialog(activity, text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				webView.executeJs(JsConstants.CALL_BACK_CONFIRM);
			}
		});
	}
	
	@JavascriptInterface
	public void copy(String text) {
		// Uses the older text-only android.text.ClipboardManager; paste() reads back through the
		// same API.
		ClipboardManager clip = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(text);
	}
	
	@JavascriptInterface
	public void downloadGame(String packageName, int gameCode, String gameName, String gameURL) {
		GamePackageManager.INSTANCE.downloadGame(activity, new GamePackageManager.DownLoadGameInfo(packageName, gameCode, gameName, gameURL));
	}

	@JavascriptInterface
	public void exchange() {
		ExchangeActivity.startExchangeForResult(activity);
	}
	
	@JavascriptInterface
	public void exchange(String serviceId) {
		ExchangeActivity.startExchangeWithOrderIdForResult(activity, serviceId);
	}
	
	@JavascriptInterface
	public void exit() {
		// This is a double-press guard, and lastExitTime is updated on every call. For example,
		// calls at t=0 and t=3000 ms quit on the second call, while calls at t=0 and t=6000 ms
		// only show the toast twice.
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastExitTime < EXIT_CONFIRM_INTERVAL) {
			GameCenter.exit();
		} else {
			ToastUtil.showText(activity, Resources.getString(StringId.exit_confirm));
		}
		lastExitTime = currentTime;
	}
	
	@JavascriptInterface
	public void exitWithoutAlert() {
		LogUtil.i("exitWithoutAlert()");
		GameCenter.exit();
	}
	
	@JavascriptInterface
	public void finish() {
		activity.finish();
	}
	
	@JavascriptInterface
	public String getAppName() {
		// Gives the page null unless the web view is a GameHallView.
		return webView instanceof GameHallView ? ((GameHallView) webView).getAppName() : null;
	}
	
	@JavascriptInterface
	public String getChannelAccount(){	
		// With no signed-in account the page gets an empty string instead of JSON, so it must test
		// for that before parsing.
		Account mAccount = YYHSDKAPI.getAccount(activity);
		if (mAccount == null) {
			return "";
		}
		// 密码、手机号和身份证号不交给页面
		AccountBean accountBean = new AccountBean(mAccount.userId,mAccount.userName,mAccount.nickName,
				mAccount.avatarUrl,null,null,mAccount.accountType,
				null, mAccount.age);
		accountBean.setAccountProperty(mAccount.accountProperty);
		accountBean.setTicket(mAccount.ticket);
		accountBean.setLoginWay(mAccount.loginWay);
		accountBean.setOpenName(mAccount.openName);
		accountBean.setState(mAccount.state);
		accountBean.setActived(mAccount.actived);
		accountBean.setName(mAccount.name);
		return new Gson().toJson(accountBean);
	}
	
	@JavascriptInterface
	public String getDeviceInfo() {
		return new Gson().toJson(deviceInfoBean.getDeviceInfo());
	}
	
	/**
	 * Not bridged; native callers get the same cached object that the JSON methods serialize.
	 */
	public DeviceInfoBean.DeviceInfo getDeviceInfoObject() {
		return deviceInfoBean.getDeviceInfo();
	}
	
	@JavascriptInterface
	public String getGameStatus(String packageName, int gameCode) {
		GameStatus status;

        // Checks run in a fixed order: installed version, active download, queued download,
        // finished file for this gameCode, and otherwise none. For example, a game that is not
        // installed with progress 40 reports downloading at 40 even if an older file exists.
        int version = GamePackageManager.INSTANCE.getGameVersion(activity, packageName);
        // A negative version means the package is not installed.
        if (version < 0) {
        	int progress = DownloadPackageManager.getInstance().getDownloadingProgress(packageName);
			// Negative progress means this package has no download in progress.
			if (progress >= 0) {
				status = GameStatus.downloading(packageName, progress);
			} else {
				if (DownloadPackageManager.getInstance().isWaiting(packageName)) {
					status = GameStatus.waiting(packageName);
				} else {
					if(GamePackageManager.INSTANCE.isDownloaded(packageName, gameCode)) {
						status = GameStatus.downloaded(packageName);
					} else {
						status = GameStatus.non(packageName);
					}
				}
			}
        } else {
        	status = GameStatus.installed(packageName, version);
        }
		
        return toJson(status);
	}
	
	@JavascriptInterface
	public String getPackageName() {
		// Hand-built JSON object with the single key packageName, taken from the cached device
		// info.
		return "{\"packageName\":\""+deviceInfoBean.getDeviceInfo().getPackageName()+"\"}";
	}
	
	@JavascriptInterface
	public String getVersion() {
		// versionName is written as a quoted string and versionCode as a bare number.
		return "{\"versionName\":\"" + deviceInfoBean.getDeviceInfo().getVersionName() + "\",\"versionCode\":"
				+ deviceInfoBean.getDeviceInfo().getVersionCode() + "}";
	}
	
	@JavascriptInterface
	public void goUrl(String url){
		// Navigation is left to whoever subscribes to the event, while startUrl hands the URL to
		// another app.
		EventBusUtil.post(new GoUrlEvent(url));
	}
	
	@JavascriptInterface
	public void installGame(String packageName, int gameCode) {
		// If installation cannot start, the page gets the downloaded status through the
		// game-status callback, so its state for that game stays downloaded.
		if (!GamePackageManager.INSTANCE.installGame(activity, packageName, gameCode)) {
			webView.executeJs(JsConstants.CALL_BACK_GAME_STATUS, toJson(GameStatus.downloaded(packageName)));
		}
	}
	
	@JavascriptInterface
	public String isLogin() {
		GameUser gameUser   = GameUserManager.INSTANCE.getUser();
		
		// Always answers with JSON: a failure result when no user is stored, or otherwise a
		// success result carrying the user.
		return gameUser == null ? toJson(
				LoginResult.failure()) : toJson(LoginResult.success(gameUser));
	}
	
	@JavascriptInterface
	public boolean isWXAppInstalled() {
		return WXInfo.getInstance().getApi().isWXAppInstalled();
	}

	@JavascriptInterface
	public void login(String params) {
		// Null or empty params are ignored. Otherwise Gson maps the JSON onto GameUser, which
		// becomes the current user, and malformed JSON makes Gson throw.
		if (!StringUtil.isNullOrEmpty(params)) {
			GameUser gameUser = gson.fromJson(params, GameUser.class);
			GameUserManager.INSTANCE.login(gameUser);
		}
	}
	
	@JavascriptInterface
	public void logout() {
		GameUserManager.INSTANCE.logout();
	}
	
	@JavascriptInterface
	public void pageFresh(){
		EventBusUtil.post(new PageFreshEvent());
	}
	
	@JavascriptInterface
	public String paste() {
		ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// getText can return null when nothing is copied, so the page always receives a string,
		// possibly empty.
		CharSequence text = clip.getText();
		return text == null ? "" : text.toString();
	}
	
	@JavascriptInterface
	public void pay(String itemName, long amount, String orderNo) {
		PayActivity.startPayForResult(activity, itemName, amount, orderNo);
	}
	
	@JavascriptInterface
	public void payGuessing(String itemName, String matchId, long amount, String guessId, String orderNo) {
		// matchId goes first and itemName third, an order that differs from the arguments this
		// method receives.
		PayActivity.startPayForResult(activity, matchId, amount, itemName, guessId, orderNo);
	}
	
	@JavascriptInterface
	public void photo() {
		PhotoPreviewActivity.startPhotoForResult(activity);
	}
	
	@JavascriptInterface
	public void recharge() {
		RechargeActivity.startRechargeForResult(activity);
	}
	
	@JavascriptInterface
	public void requestLogin() {
		LoginActivity.startLoginForResult(activity);
	}
	
	@JavascriptInterface
	public void requestLogout() {
		// Clears the stored user, then notifies the page through the logout callback; plain
		// logout() sends no callback.
		logout();
		webView.executeJs(JsConstants.CALL_BACK_LOGOUT);
	}
	
	@JavascriptInterface
	public void requestRegister() {
		RegistrationActivity.startRegistrationForResult(activity);
	}
	
	@JavascriptInterface
	public void selectAlbum(String params) {
		PhotoPreviewActivity.startAlbumForResult(activity, params);
	}
	
	@JavascriptInterface
	public void selectAlbumForFeedback(int count, String uploads) {
		PhotoPreviewActivity.startAlbumForResult(activity, count, uploads);
	}
	
	@JavascriptInterface
	public void selectAlbumForIntegralWall(int count, int mode, String uploads) {
		PhotoPreviewActivity.startAlbumForResult(activity, count, mode, uploads);
	}
	
	@JavascriptInterface
	public void selectPhoto(String params) {
		PhotoPreviewActivity.startPhotoForResult(activity, params);		
	}
	
	@JavascriptInterface
	public void selectPhotoForFeedback(int count, String uploads) {
		PhotoPreviewActivity.startPhotoForResult(activity, count, uploads);
	}
	
	@JavascriptInterface
	public void selectPhotoForIntegralWall(int count, int mode, String uploads) {
		PhotoPreviewActivity.startPhotoForResult(activity, count, mode, uploads);
	}
	
	@JavascriptInterface
	public void setKeepScreenOn() {
		// Only sets the keep-screen-on flag; nothing in this class clears it.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@JavascriptInterface
	public void setNativeBarDirection(String params) {
		Intent intent = new Intent();
		// The action has the app package name appended, so receivers must register that exact
		// combined string to get the params.
		intent.setAction("setNativeBarDirection"+activity.getPackageName());
		intent.putExtra("params", params); 
		activity.sendBroadcast(intent); 
	}
	
	/**
	 * Message prepared by wxlogin; it is reset to empty on the UI thread after being shown.
	 */
	private String toastText = "";
	@JavascriptInterface
	public void shareToWX(final int wxscene,final String title, final String sharecontent, final String url) {
		
		IWXAPI api = WXInfo.getInstance().getApi();
		// The not-installed toast is posted to the UI thread because bridge calls run on a
		// background thread.
		if (!api.isWXAppInstalled()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showText(activity, "请先安装微信！");
				}
			});
		} else {
			ToastUtil.showText(GameCenter.getAppContext(), "分享中，请稍后……");
			// Only wxscene 2 passes true as the final share flag, and every other value passes
			// false. This overload sends no bitmap.
			WXShare.getInstance().shareWebpage(GameCenter.getAppContext(), url, 
					title, sharecontent, null,"webpage",wxscene == 2 ? true : false);
		}
		
	}
	
	@JavascriptInterface
	public void shareToWX(final int wxscene,final String title, final String sharecontent, final String sharebitmap, final String url) {
		IWXAPI api = WXInfo.getInstance().getApi();
		if (!api.isWXAppInstalled()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showText(activity, "请先安装微信！");
				}
			});
		} else {
			ToastUtil.showText(GameCenter.getAppContext(), "分享中，请稍后……");
			WXShare.getInstance().shareWebpage(GameCenter.getAppContext(), url, 
					title, sharecontent,sharebitmap,"webpage",wxscene == 2 ? true : false);
		}
	}
	
	@JavascriptInterface
	public void smsPay(String itemName, String orderNo, long moneyCent, double conversion) {
		// The activity receives the reciprocal of conversion. For example, 100 arrives as 0.01,
		// and 0 gives Infinity because this is double division.
		SmsPaySendActivity.startSmsPaySendForResult(activity, itemName, orderNo, moneyCent, 1 / conversion);
	}
	
	@JavascriptInterface
	public void startGame(String packageName) {
		GamePackageManager.INSTANCE.startGame(activity, packageName);
	}
	
	@JavascriptInterface
	public void startGame2(String packageName, String params) {
		GameUser gameUser = null;
		
		if (!StringUtil.isNullOrEmpty(params)) {
			// Without params the game is started with a null user.
			gameUser = gson.fromJson(params, GameUser.class);
		}
		
		GamePackageManager.INSTANCE.startGame(activity, packageName, gameUser);
	}
	
	@JavascriptInterface
	public void startUrl(String url){
		// Any app that handles ACTION_VIEW for the URI opens it; if none does, startActivity
		// throws ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}
	
	@JavascriptInterface
	public void startWebGame(String url) {
		// The current activity finishes right after launching, so the web game takes its place in
		// the back stack.
		WebGameActivity.startForWebGame(activity, url);
		activity.finish();
	}
	
	@JavascriptInterface
	public void stopLoading() {
		// Posted to the view's thread because setLoading changes the view.
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.setLoading(false);
			}
		});
	}
	
	@JavascriptInterface
	public void upgradeMessage(int versionCode, int forceUpdate, String url) {
		// forceUpdate travels in the event as a raw int and is not interpreted here.
		EventBusUtil.post(new NeedUpdateEvent(versionCode, forceUpdate, url));
	}
	
	@JavascriptInterface
	public void userCenter(){
		EventBusUtil.post(new UserCenterEvent());
	}
	
	@JavascriptInterface
	public void userLogin() {
		EventBusUtil.post(new UserLoginEvent());
	}
	
	@JavascriptInterface
	public void userLogout() {
		EventBusUtil.post(new UserLogoutEvent());
	}
	
	@JavascriptInterface
	public void userUpgrade(){
		EventBusUtil.post(new UserUpgradeEvent());
	}
	
	/**
	 * The host activity must be a BaseWebActivity, or the cast throws ClassCastException;
	 * voiceStart has the same requirement.
	 */
	@JavascriptInterface
	public void voiceEnd() {
		((BaseWebActivity)activity).stopSpeech();
	}
	
	@JavascriptInterface
	public void voiceStart() {
		((BaseWebActivity)activity).startSpeech();
	}
	
	@JavascriptInterface
	public void ykLogin(){
		EventBusUtil.post(new YkLoginEvent());
	}
	
	@JavascriptInterface
	public void wxlogin(){
		IWXAPI api = WXInfo.getInstance().getApi(); 
		// The checks stop at the first failure: no network, then the app not installed, then an
		// installed app whose supported API is below Build.MIN_SDK_INT. Each failure sets its own
		// message.
		if(!Util.CheckConnection(activity)){
			toastText = "网络连接异常，请稍候再重试。";
		}else if(!api.isWXAppInstalled()){
			toastText = "请先安装微信客户端！";
		}else if(api.getWXAppSupportAPI() < Build.MIN_SDK_INT){
			toastText = "您安装的微信客户端版本过低，请安装新版本";
		}
		// A message means a check failed, so it is shown and reset on the UI thread and no auth
		// request is sent.
		if(!TextUtils.isEmpty(toastText)){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showText(activity, toastText);
					toastText = "";
				}
			});
		}else{
			//发送请求	
			SendAuth.Req req = new SendAuth.Req();
			// Asks for user-info scope, and the SDK returns the state value unchanged in its auth
			// response.
			req.scope = "snsapi_userinfo";
			req.state = "weichat_sdk_demo"; 
			WXInfo.getInstance().getApi().sendReq(req);
		}
	}
}
