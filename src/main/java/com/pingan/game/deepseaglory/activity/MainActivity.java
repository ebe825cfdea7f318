/*
 * Hosts the game hall web page in a full-screen activity and connects it to native services
 * through an event bus. Subscriber methods receive posted events (channel login and pay,
 * downloads, updates, navigation, login screens) and either call the channel helpers or report
 * back to the page through NotifyJs. MainWebViewClient keeps currentUrl and the hasLoadError flag
 * current. loadPage, updateViewVisibility and refreshWebviewEvent read that flag to choose between
 * the web view and the error layout. onInternalInit must run first: it registers on the bus,
 * starts the channel SDK with cpInfo, binds the views and loads homeUrl. onDestroy unregisters and
 * destroys the web view.
 */
package com.pingan.game.deepseaglory.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.appchina.usersdk.Account;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pingan.game.deepseaglory.event.RefreshWebviewEvent;
import com.pingan.game.deepseaglory.event.WXLoginEvent;
import com.pingan.game.deepseaglory.login.LoginRequestUtil;
import com.pingan.game.deepseaglory.msc.Speech;
import com.pingan.game.deepseaglory.push.PushService;
import com.pingan.game.deepseaglory.util.NetworkUtil;
import com.pingan.game.deepseaglory.util.UpdateDialogHelper;
import com.pingan.game.deepseaglory.util.ViewScrollByKeyboardHelper;
import com.pingan.game.deepseaglory.util.YYHUtils;
import com.pingan.game.deepseaglory.view.NetwordErrorLayout;
import com.pingan.gamecenter.R;
import com.pingan.gamecenter.activity.BaseWebActivity;
import com.pingan.gamecenter.bean.AccountBean;
import com.pingan.gamecenter.bean.GameInfo;
import com.pingan.gamecenter.event.CancelDownloadEvent;
import com.pingan.gamecenter.event.ChannelIsLoginedEvent;
import com.pingan.gamecenter.event.ChannelLoginEvent;
import com.pingan.gamecenter.event.ChannelLogoutEvent;
import com.pingan.gamecenter.event.ChannelOpenAccountCenterEvent;
import com.pingan.gamecenter.event.ChannelPayEvent;
import com.pingan.gamecenter.event.ChannelisRealNameAuthenEvent;
import com.pingan.gamecenter.event.DownloadFinishEvent;
import com.pingan.gamecenter.event.DownloadGameEvent;
import com.pingan.gamecenter.event.DownloadProgressEvent;
import com.pingan.gamecenter.event.GetChannelAccountEvent;
import com.pingan.gamecenter.event.GoUrlEvent;
import com.pingan.gamecenter.event.NeedUpdateEvent;
import com.pingan.gamecenter.event.PageFreshEvent;
import com.pingan.gamecenter.event.ReDownloadEvent;
import com.pingan.gamecenter.event.UserCenterEvent;
import com.pingan.gamecenter.event.UserLoginEvent;
import com.pingan.gamecenter.event.UserLogoutEvent;
import com.pingan.gamecenter.event.UserUpgradeEvent;
import com.pingan.gamecenter.manager.GamePackageManager;
import com.pingan.gamecenter.manager.GamePackageManager.DownLoadGameInfo;
import com.pingan.gamecenter.util.DeviceInfoUtil;
import com.pingan.gamecenter.util.EventBusUtil;
import com.pingan.gamecenter.util.SchemeHelper;
import com.pingan.gamecenter.util.UrlUtil;
import com.pingan.gamecenter.view.GameHallView;
import com.pingan.jkframe.analysis.AnalysisUtil;
import com.pingan.jkframe.util.StringUtil;
import com.pingan.ysdk.NotifyJs;
import com.yyh.sdk.AccountCallback;
import com.yyh.sdk.CPInfo;
import com.yyh.sdk.YYHSDKAPI;

import java.net.URISyntaxException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseWebActivity {
	private NetwordErrorLayout errorLayout;
	private Speech speech;

	private static String logTag = "MainActivity";
	/**
	 * onActivityResult matches this code; both userLoginEvent and userUpgradeEvent start the login
	 * screen with it, so their results are handled the same way.
	 */
	public static final int REQUEST_CODE_NATIVE_LOGIN = 1008;
	private GameHallView gameHallView;

	private String packageName;
	private String deviceId;
	/**
	 * Set by needUpdateEvent together with serviceVersionCode; downloadGameEvent and
	 * reDownloadEvent build their DownLoadGameInfo from both, so before any update event they hold
	 * null and 0.
	 */
	private String downloadUrl;
	private int serviceVersionCode;

	private CPInfo cpInfo;
	private Context context;

	/**
	 * Starts false. While false, onBackPressed never takes the handleBackInWeb branch, and
	 * resetNavigationDepth may clear the depth.
	 */
	private boolean canGoBackInWeb = false;
	/**
	 * onPageStarted looks for this substring in each URL to choose between the home, footer-bar
	 * and second-level modes of the view.
	 */
	private String footBarFlag = "showFootBar";
	private String abeamParam = "abeam=1";
	/**
	 * Read once from the GameInfo singleton when the activity is constructed. Any URL that
	 * contains it counts as the home page for back handling and depth reset.
	 */
	private final String homeUrl = GameInfo.getInstance().getApiServiceMeta().getUrl();
	private String currentUrl;
	/**
	 * Set true by onReceivedError and cleared by onPageStarted. While the network is up it decides
	 * whether the web view or the error layout is shown.
	 */
	private boolean hasLoadError = false;

	/**
	 * 导航到达深度。
	 *
	 */
	private int navigationDepth = 0;
	/**
	 * Starts at 0, so the first back press that reaches exitOnDoubleBack always shows the toast
	 * instead of finishing.
	 */
	private long lastBackPressTime = 0;

	private ViewScrollByKeyboardHelper keyboardScrollHelper;
	/**
	 * needUpdateEvent stores 1 when the event reports 1, and 0 for any other value.
	 */
	private int loginSuccess = 0;

	/**
	 * 在URL上追加查询参数。
	 */
	private String appendQueryParam(String url, String key, String value) {
		// A null or empty URL yields null instead of a URL.
		if (StringUtil.isNullOrEmpty(url)) {
			return null;
		}

		int position = url.indexOf('?');
		// '?' when the URL has no query yet, '&' when it has one.
		char separator = position == -1 ? '?' : '&';
		String query = key + "=" + value;
		int hashIndex = url.indexOf('#');
		if (hashIndex == -1) {
			return url + separator + query;
		} else {
			return url.substring(0, hashIndex) + separator + query + url.substring(hashIndex);
		}
	}

	/**
	 * 初始化渠道信息
	 */
	private void initChannelInfo() {
		// Builds the CPInfo that onInternalInit passes to YYHSDKAPI.init. Its orientation field
		// also feeds setScreenOriation and startSplash, so this must run before those calls.
		cpInfo = new CPInfo();
		cpInfo.needAccount = true;
		cpInfo.loginId = 13632;
		cpInfo.loginKey = "YOUR_LOGIN_KEY";
		cpInfo.appid = "YOUR_APP_ID";
		cpInfo.privateKey = "YOUR_PRIVATE_KEY";
		cpInfo.publicKey = "YOUR_PUBLIC_KEY";

		cpInfo.orientation = 0;
	}

	/**
	 * 加载页面
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadPage(String url) {
		// Without a connection the URL is not loaded at all and only the error layout is shown.
		// With one, the visibility uses whatever hasLoadError holds at call time;
		// MainWebViewClient updates it again as the load starts, fails or finishes.
		if (NetworkUtil.CheckConnection(this)) {
			gameHallView.loadUrl(url);
			gameHallView.setVisibility(hasLoadError ? View.GONE : View.VISIBLE);
			errorLayout.setVisibility(hasLoadError ? View.VISIBLE : View.GONE);
		} else {
			gameHallView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 通知服务器开通推送功能。
	 */
	private void reportPushData() {
		// PushService is started only when the request succeeds; on an error nothing happens, so
		// the service stays stopped.
		LoginRequestUtil.PushCollectData(packageName, deviceId, GameInfo.getInstance().getTrackU(),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						MainActivity.this.startService(new Intent(context, PushService.class));
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
	}

	/**
	 * 重新设置导航深度。
	 *
	 */
	private void resetNavigationDepth(String url) {
		// Clears the depth only for a non-null URL that does not contain homeUrl, and only while
		// canGoBackInWeb is false.
		if (url != null && !canGoBackInWeb && !url.contains(homeUrl)) {
			navigationDepth = 0;
		}
	}

	/**
	 * 绑定视图。
	 *
	 */
	private void bindViews() {
		gameHallView = (GameHallView) findViewById(R.id.webView);
		// The error layout's id comes from a different R class than the web view's id.
		errorLayout = (NetwordErrorLayout) findViewById(com.pingan.deepseaglory.yyh.R.id.error_layout);
	}

	/**
	 * 设置Web视图。
	 *
	 */
	private void setupWebView() {
		gameHallView.setAppName(GameInfo.getInstance().getAppName());
		// currentUrl is seeded with homeUrl, so a back press before any page finishes is treated
		// as a press on the home page.
		loadPage(homeUrl);
		currentUrl = homeUrl;
		setGameWebView(gameHallView);
		gameHallView.setWebViewClient(new MainWebViewClient());
	}

	/**
	 * 处理Web返回事件。
	 *
	 */
	private void handleBackInWeb() {
		// Pops web history when there is any; on the first page a press falls through to the
		// double-press exit.
		if (gameHallView.canGoBack()) {
			gameHallView.goBack();
		} else {
			exitOnDoubleBack();
		}
	}

	/**
	 * 处理返回事件。
	 *
	 */
	private void handleBackPress() {
		// A depth of 1 or more leads to the exit prompt; a depth of 0 only steps back in web
		// history.
		if (navigationDepth >= 1) {
			requestExit();
		} else {
			goBackInWeb();
		}
	}

	/**
	 * 退出APP。
	 */
	private void requestExit() {
		exitOnDoubleBack();
	}

	/**
	 * 在web内后退。
	 *
	 */
	private void goBackInWeb() {
		// With no history this press does nothing, and the activity stays open.
		if (gameHallView.canGoBack()) {
			gameHallView.goBack();
		}
	}

	/**
	 * 2秒内连续点击2次离开APP。
	 *
	 */
	private void exitOnDoubleBack() {
		// Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500 ms (1500
		// ≤ 2000) finishes the activity. A press at 12500 ms would show the toast again and
		// restart the window. A gap of exactly 2000 ms also finishes.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(context, com.pingan.deepseaglory.yyh.R.string.tap_again_to_exit, Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	/**
	 * 更新视图状态。
	 *
	 */
	private void updateViewVisibility() {
		// Same visibility rules as loadPage, but nothing is loaded.
		if (NetworkUtil.CheckConnection(this)) {
			gameHallView.setVisibility(hasLoadError ? View.GONE : View.VISIBLE);
			errorLayout.setVisibility(hasLoadError ? View.VISIBLE : View.GONE);
		} else {
			gameHallView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 渠道是否登录。
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void ChannelIsLogined(ChannelIsLoginedEvent event) {
		YYHUtils.isLogined(gameHallView);
	}

	/**
	 * 渠道登录。
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void ChannelLogin(ChannelLoginEvent event) {
		YYHUtils.login(this, gameHallView);
	}

	/**
	 * 渠道登出。
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void ChannelLogout(ChannelLogoutEvent event) {
		YYHUtils.logout();
	}

	/**
	 * 渠道打开账号中心
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void ChannelOpenAccountCenter(ChannelOpenAccountCenterEvent event) {
		YYHUtils.openAccountCenter(this);
	}

	/**
	 * 渠道支付
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void ChannelPay(ChannelPayEvent event) {
		String paramsJson = event.getParamsJson();
		if (!TextUtils.isEmpty(paramsJson)) {
			JsonParser parser = new JsonParser();
			// The payload must be a JSON object with all six keys. A missing key makes get return
			// null and the getAs call throws. An empty string skips payment entirely.
			JsonObject asJsonObject = (JsonObject) parser.parse(paramsJson);
			int waresid = asJsonObject.get("waresid").getAsInt();
			float price = asJsonObject.get("price").getAsFloat();
			String cpprivateinfo = asJsonObject.get("cpprivateinfo").getAsString();
			String cporderid = asJsonObject.get("cporderid").getAsString();
			String waresname = asJsonObject.get("waresname").getAsString();
			String notifyurl = asJsonObject.get("notifyurl").getAsString();
			YYHUtils.startPay(this, waresid, waresname, cporderid, price, cpprivateinfo, notifyurl, gameHallView);
		}
	}

	/**
	 * 判断实名认证
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void isRealNameAuthentication(ChannelisRealNameAuthenEvent event) {
		YYHUtils.isRealNameAuthentication(context, gameHallView);
	}

	/**
	 * 获取渠道账号
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void GetChannelAccount(GetChannelAccountEvent event) {
		YYHUtils.getAccount(context, gameHallView);
	}

	@Subscribe
	public void cancelDownloadEvent(CancelDownloadEvent event) {
		// Without a thread mode this runs on the posting thread. It cancels the download of this
		// app's own package at the version last given by needUpdateEvent.
		DownLoadGameInfo downLoadGameInfo = new DownLoadGameInfo(packageName, serviceVersionCode,
				GameInfo.getInstance().getAppName(), true);
		GamePackageManager.INSTANCE.cancelDownloadGame(context, downLoadGameInfo);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only the ACTION_DOWN at the start of a gesture is reported to the helper. The event
			// always continues to super, so the web view still receives it.
			keyboardScrollHelper.dispatchTouchEvent((int) event.getY() + 50);
		}

		return super.dispatchTouchEvent(event);
	}

	/**
	 * Runs on the main thread, because a failed download of this app offers the re-download dialog.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void downloadFinishEvent(DownloadFinishEvent event) {
		if (event.isSuccess()) {
			NotifyJs.downloadSuccess(gameHallView);

		} else {
			NotifyJs.downloadFailed(gameHallView);
			// The retry dialog is shown only for this app's own package; failures for other
			// packages just notify the page. Retrying posts ReDownloadEvent, which reDownloadEvent
			// handles.
			if (packageName.equals(event.getDownloadInfo().packageName)) {
				UpdateDialogHelper.show(this, UpdateDialogHelper.DialogType.FAILED, null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EventBusUtil.post(new ReDownloadEvent());
					}
				});
			}
		}
	}

	@Subscribe
	public void downloadGameEvent(DownloadGameEvent event) {
		// Uses downloadUrl and serviceVersionCode stored by needUpdateEvent. The update dialog's
		// click posts this event.
		DownLoadGameInfo downLoadGameInfo = new DownLoadGameInfo(packageName, serviceVersionCode,
				GameInfo.getInstance().getAppName(), downloadUrl);
		GamePackageManager.INSTANCE.downloadGame(context, downLoadGameInfo);
	}

	@Subscribe
	public void downloadProgressEvent(DownloadProgressEvent event) {
		// No thread mode is set, so the page is notified on whichever thread posted the progress.
		NotifyJs.GetDownLoadProgress(gameHallView, event.getProgress());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void goUrlEvent(GoUrlEvent event) {
		loadPage(event.getUrl());
	}

	protected void hideVirtualButton() {
		// Only API 19 and above get the immersive flags. The method is called again when focus
		// returns and when the keyboard helper scrolls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// for new api versions.
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void needUpdateEvent(NeedUpdateEvent event) {
		downloadUrl = event.getDownLoadUrl();
		serviceVersionCode = event.getServiceVersionCode();
		// The fields are stored before the dialog is shown, so a click on it, which posts
		// DownloadGameEvent, downloads from the URL and version just received.
		if (event.getWhetherLoginSuccess() == 1) {
			loginSuccess = 1;
		} else {
			loginSuccess = 0;
		}
		UpdateDialogHelper.show(this, UpdateDialogHelper.DialogType.UPDATE, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBusUtil.post(new DownloadGameEvent());
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_NATIVE_LOGIN:
			if (resultCode == RESULT_OK) {
				String sso = data.getStringExtra("ssoKey");
				loadPage(appendQueryParam(homeUrl, "ssoKey", sso));
			} else {
				loadPage(homeUrl);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The home page check comes first, so on the home page a press always goes to the
		// double-press exit, even when web history exists.
		if (currentUrl != null && currentUrl.contains(homeUrl)) {
			exitOnDoubleBack();
		} else if (canGoBackInWeb) {
			handleBackInWeb();
		} else {
			handleBackPress();
		}
	}

	@Override
	protected void onDestroy() {
		AnalysisUtil.onPageEnd(this, getString(com.pingan.deepseaglory.yyh.R.string.app_name));
		// The null check covers destruction before bindViews ran. Child views are removed before
		// the web view is destroyed.
		if (gameHallView != null) {
			gameHallView.removeAllViews();
			gameHallView.destroy();
		}
		// Unregistering stops the bus from delivering events to a finished activity.
		EventBusUtil.unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onInternalInit(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		// requestWindowFeature has to be called before setContentView, which is done further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 保持屏幕长亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initChannelInfo();

		YYHSDKAPI.setDebugModel(true);
		YYHSDKAPI.setScreenOriation(this, cpInfo.orientation);

		setContentView(com.pingan.deepseaglory.yyh.R.layout.activity_main);
		// Registration comes before the SDK callbacks and the page load, so events they post can
		// reach this activity.
		EventBusUtil.register(this);
		// Every later use of context in this class depends on this assignment.
		context = this;
		if (savedInstanceState == null) {
			// The splash is started only on a fresh start, not when the activity is recreated with
			// saved state.
			YYHSDKAPI.startSplash(this, cpInfo.orientation, 3000);
		}
		YYHSDKAPI.init(this, cpInfo, new AccountCallback() {

			@Override
			public void onLogout() {
				NotifyJs.channelLogout(gameHallView);
			}

			@Override
			public void onSwitchAccount(Account previousAccount, Account newAccount) {

				// 密码、手机号和身份证号不交给页面
				AccountBean accountBean = new AccountBean(newAccount.userId, newAccount.userName, newAccount.nickName,
						newAccount.avatarUrl, null, null, newAccount.accountType,
						null, newAccount.age);
				accountBean.setAccountProperty(newAccount.accountProperty);
				accountBean.setTicket(newAccount.ticket);
				accountBean.setLoginWay(newAccount.loginWay);
				accountBean.setOpenName(newAccount.openName);
				accountBean.setState(newAccount.state);
				accountBean.setActived(newAccount.actived);
				accountBean.setName(newAccount.name);

				String channelInfoJson = new Gson().toJson(accountBean);
				NotifyJs.channelSwitchAccount(gameHallView, channelInfoJson);

			}
		});

		AnalysisUtil.onPageStart(this, getString(com.pingan.deepseaglory.yyh.R.string.app_name));
		AnalysisUtil.onEvent(this, "123", "123");
		speech = new Speech();
		speech.init(this);

		// packageName and deviceId must be set before reportPushData and the download handlers
		// read them.
		packageName = context.getPackageName();
		deviceId = DeviceInfoUtil.getDeviceId(context);
		bindViews();
		setupWebView();
		// The helper wraps gameHallView, so it is created after bindViews and setupWebView. Its
		// scroll callback re-applies immersive mode.
		keyboardScrollHelper = new ViewScrollByKeyboardHelper(gameHallView);
		keyboardScrollHelper.setScrollListener(new ViewScrollByKeyboardHelper.ScrollListener() {

			@Override
			public void scrollToYPosition(int y) {
				hideVirtualButton();
			}
		});
		LoginRequestUtil.getShownChannel();
		reportPushData();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// The dialog helper is dismissed whenever the activity is no longer visible.
		UpdateDialogHelper.dismiss();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			hideVirtualButton();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void pageFreshEvent(PageFreshEvent event) {
		loadPage(homeUrl);
	}

	@Subscribe
	public void reDownloadEvent(ReDownloadEvent event) {
		// This constructor takes no app name, unlike the ones used for download and cancel.
		DownLoadGameInfo downLoadGameInfo = new DownLoadGameInfo(packageName, serviceVersionCode, downloadUrl);
		GamePackageManager.INSTANCE.reDownloadGame(context, downLoadGameInfo);
	}

	/**
	 * 刷新webview
	 * 
	 * @param updateEvent
	 */
	@Subscribe
	public void refreshWebviewEvent(RefreshWebviewEvent updateEvent) {
		// The home page is reloaded only once the current page has finished, so a load still in
		// progress is left alone. Offline, only the error layout is shown.
		if (NetworkUtil.CheckConnection(this)) {
			LoginRequestUtil.getShownChannel();
			if (gameHallView.isPageFinished()) {
				gameHallView.loadUrl(homeUrl);
			}
			gameHallView.setVisibility(hasLoadError ? View.GONE : View.VISIBLE);
			errorLayout.setVisibility(hasLoadError ? View.VISIBLE : View.GONE);
		} else {
			gameHallView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void startSpeech() {
		// speech is created in onInternalInit, so these calls need that method to have run.
		speech.startSpeech(this);
	}

	@Override
	public void stopSpeech() {
		speech.stopSpeech();
	}

	/**
	 * 用户中心。
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void userCenterEvent(UserCenterEvent event) {

	}

	/**
	 * 用户登录。
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void userLoginEvent(UserLoginEvent event) {
		// shouldOverrideUrlLoading also calls this directly with a null event; the event is not
		// read.
		Intent intent = new Intent(this, NativeLoginActivity.class);

		startActivityForResult(intent, REQUEST_CODE_NATIVE_LOGIN);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void userLogoutEvent(UserLogoutEvent event) {
	}

	/**
	 * 用户升级事件。
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void userUpgradeEvent(UserUpgradeEvent event) {
		Intent intent = new Intent(this, NativeLoginActivity.class);
		// The same request code is used here, so onActivityResult treats an upgrade result like a
		// login result.
		intent.putExtra("userUpgrade", true);
		startActivityForResult(intent, REQUEST_CODE_NATIVE_LOGIN);
	}

	/**
	 * 微信登录授权成功。
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void wxLoginEvent(WXLoginEvent event) {
		// Forwards the authorisation code and state from the event to the page unchanged.
		NotifyJs.SetWXLoginData(gameHallView, event.getCode(), event.getState());
	}

	/**
	 * Keeps the activity's URL, error and view-mode state in step with the page, and sends links
	 * outside the web page to native screens or other apps.
	 */
	private class MainWebViewClient extends WebViewClient {

		public MainWebViewClient() {

		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(final WebView view, String url) {
			super.onPageFinished(view, url);
			// Clears the loading flag and runs the page's finish hook before state is updated.
			gameHallView.setLoading(false);
			gameHallView.executeJs("PAG_EVENT_onPageFinished");

			// currentUrl drives onBackPressed, so it changes only on finished loads that have a
			// URL.
			if (url != null) {
				currentUrl = url;
				resetNavigationDepth(url);
			}
			updateViewVisibility();
			// Replays the activity results queued while the page was loading.
			MainActivity.this.onPageFinished();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Every new load clears the error flag; a failed load keeps it through its own finish.
			hasLoadError = false;
			updateViewVisibility();
			// Example: "...showFootBar&showFootBarIndex=1" marks the home view. "...showFootBar"
			// alone clears both flags. A URL without the flag marks a second-level view.
			if (url.contains(footBarFlag)) {
				if (url.contains("showFootBarIndex=1")) {
					gameHallView.setIsHomeView(true);
					gameHallView.setIsSecondLevelView(false);
				} else {
					gameHallView.setIsHomeView(false);
					gameHallView.setIsSecondLevelView(false);
				}
			} else {
				gameHallView.setIsHomeView(false);
				gameHallView.setIsSecondLevelView(true);
			}
			gameHallView.setLoading(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The flag stays true through the onPageFinished that follows, so the error layout
			// stays up until the next load starts.
			hasLoadError = true;
			gameHallView.setLoading(false);
			updateViewVisibility();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the web view from loading the URL itself. A URL not on the
			// white list is dropped without any message.
			if (url == null) {
				return super.shouldOverrideUrlLoading(view, url);
			} else if (!UrlUtil.inWhiteList(url)) {
				return true;
			} else {
				final SchemeHelper helper = new SchemeHelper(url);
				// A go-back URL closes the activity instead of navigating.
				if (helper.isGoBackTheme()) {
					finish();
					return true;
				} else if ("http".equals(helper.getScheme()) || "https".equals(helper.getScheme())) {

					// Login and register pages are replaced by the native login screen.
					if (url.contains("login.view") || url.contains("register.view")) {
						userLoginEvent(null);
						return true;
					} else {
						return super.shouldOverrideUrlLoading(view, url);
					}
				} else if ("intent".equals(helper.getScheme()) || "market".equals(helper.getScheme())) {
					try {
						// The parsed intent gets the BROWSABLE category, and its component and
						// selector are cleared, so only browsable activities resolve it. Parse
						// errors are only logged; the URL is consumed in every case.
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
							intent.setSelector(null);
						}
						startActivity(intent);
					} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (ActivityNotFoundException e) {
						Toast.makeText(context, com.pingan.deepseaglory.yyh.R.string.app_installed, Toast.LENGTH_SHORT).show();
					}
					return true;
				} else {
					// Any other scheme is opened with an intent carrying just the URI. With no
					// handler, a toast is shown, with a separate message when the URL contains
					// "weixin".
					try {
						Intent intent = new Intent();
						intent.setData(helper.getUri());
						MainActivity.this.startActivity(intent);
					} catch (ActivityNotFoundException anfe) {
						if (url.contains("weixin")) {
							Toast.makeText(context, com.pingan.deepseaglory.yyh.R.string.wx_app_installed, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, com.pingan.deepseaglory.yyh.R.string.app_installed, Toast.LENGTH_SHORT).show();
						}
					}
					return true;
				}
			}
		}
	}

}
