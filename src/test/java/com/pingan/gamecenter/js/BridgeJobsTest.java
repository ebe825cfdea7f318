package com.pingan.gamecenter.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pingan.gamecenter.GameCenterIntentAction;
import com.pingan.gamecenter.activity.AliPayActivity;
import com.pingan.gamecenter.activity.LoginActivity;
import com.pingan.gamecenter.activity.PhotoPreviewActivity;
import com.pingan.gamecenter.activity.SmsPaySendActivity;
import com.pingan.gamecenter.activity.WebGameActivity;
import com.pingan.gamecenter.manager.GamePackageManager;
import com.pingan.gamecenter.manager.SharedPreferencesManager;
import com.pingan.gamecenter.receiver.PackageStatusReceiver;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.service.GameDownLoadService;
import com.pingan.gamecenter.view.GameWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/**
 * Jobs J17-J30 started from the page: each calls PAG_JS on the hall screen as the page would.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeJobsTest {

	/**
	 * The package the app runs under in the test, which getPackageName, getDeviceInfo and the
	 * setNativeBarDirection broadcast action are all expected to report.
	 */
	private static final String PKG = "com.pingan.deepseaglory.yyh";

	@After
	public void tearDown() {
		// Runs after every test, including those that never started the server, so that the next
		// test starts without one.
		StandInServer.stop();
	}

	private static JsonObject json(String text) {
		return JsonParser.parseString(text).getAsJsonObject();
	}

	/** The JSON argument of the callback that the page last got. */
	private static JsonObject callbackArg(PageHost page, String callback) {
		// lastJs idles the main looper first, so work the bridge posted has already run before the
		// URL is read.
		String js = page.lastJs();
		// The callback is wrapped in a typeof guard so that a page without the function ignores
		// it; the URL is also passed as the failure message so a mismatch shows what was actually
		// run.
		assertTrue(js, js.startsWith("javascript:if(typeof(" + callback + ")!='undefined'){" + callback + "("));
		// Searching for the callback name followed by "(" skips the typeof(name) guard, where a
		// ")" follows the name; for example,
		// "javascript:if(typeof(cb)!='undefined'){cb({\"a\":1});};" yields {"a":1}.
		return json(js.substring(js.indexOf(callback + "(") + callback.length() + 1, js.lastIndexOf(");};")));
	}

	private static String called(String callback) {
		// The exact URL of a callback run with no argument, for comparing whole against lastJs.
		return "javascript:if(typeof(" + callback + ")!='undefined'){" + callback + "();};";
	}

	@Test
	public void j17_infoDescribesTheApp() {
		PageHost page = PageHost.hall();
		// Both the hall and the web game screen are expected to report version 11, which pins the
		// bridge version a page can check for.
		assertEquals(11, page.js.getJsVersion());
		assertEquals(PKG, json(page.js.getPackageName()).get("packageName").getAsString());
		JsonObject version = json(page.js.getVersion());
		assertEquals("1.0", version.get("versionName").getAsString());
		assertEquals(1, version.get("versionCode").getAsInt());
		assertEquals(PKG, json(page.js.getDeviceInfo()).get("packageName").getAsString());
		// the hall is given no app name
		assertNull(page.js.getAppName());
	}

	@Test
	public void j18_dialogsAnswerThePageAndWindowCallsAct() {
		PageHost page = PageHost.hall();
		page.js.alert("提示内容");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示内容", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Clicking the positive button is what triggers the alert callback, so the page learns
		// that the user dismissed the dialog.
		assertEquals(called("PAG_CALLBACK_alert"), page.lastJs());

		page.js.confirm("确定吗");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(called("PAG_CALLBACK_confirm"), page.lastJs());

		page.js.setKeepScreenOn();
		assertTrue((page.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		page.js.setNativeBarDirection("{\"direction\":1}");
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The action is "setNativeBarDirection" followed by the package name, so only receivers of
		// this app match; the last broadcast sent is the one checked.
		assertEquals("setNativeBarDirection" + PKG, sent.get(sent.size() - 1).getAction());

		// a page that is still loading: stopLoading lets callbacks through again
		GameWebView gameWebView = (GameWebView) page.webView.getParent();
		// Starting a page load marks the GameWebView as unfinished, which is the state that
		// stopLoading has to clear.
		shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, "http://127.0.0.1/", null);
		assertFalse(gameWebView.isPageFinished());
		page.js.stopLoading();
		// The finished flag only flips once the main looper runs the work that stopLoading posted.
		PageHost.idle();
		assertTrue(gameWebView.isPageFinished());

		page.js.finish();
		assertTrue(page.activity.isFinishing());
	}

	/** Moves the last exit call back in time, as if the user had waited. */
	private static void setLastExit(GameCenterJavaScriptInterface js, long shift) throws Exception {
		Field last = GameCenterJavaScriptInterface.class.getDeclaredField("lastExitTime");
		last.setAccessible(true);
		// Reads the stored time and writes it back shifted; a negative shift places the last call
		// further in the past.
		last.setLong(js, last.getLong(js) + shift);
	}

	@Test
	public void j18_exitNeedsASecondCallWithinFiveSeconds() throws Exception {
		PageHost page = PageHost.hall();
		page.js.exit();
		// The first call only shows the confirmation toast and does not finish the screen.
		assertEquals(Resources.getString(StringId.exit_confirm), ShadowToast.getTextOfLatestToast());
		PageHost.idle();
		assertFalse(page.activity.isFinishing());

		// Makes the previous call about 6000 ms old, past the 5000 ms window, so this call is
		// treated as a first call again.
		setLastExit(page.js, -6000);
		page.js.exit();
		PageHost.idle();
		assertFalse("calls 6 s apart do not exit", page.activity.isFinishing());

		// The screen is expected to finish after this shift, which holds only if the 6 s call
		// stored a fresh time; otherwise the two shifts would add up to about 10 s.
		setLastExit(page.js, -4000);
		page.js.exit();
		PageHost.idle();
		assertTrue(page.activity.isFinishing());

		PageHost other = PageHost.hall();
		// A fresh hall is used because the first one is already finishing; exitWithoutAlert skips
		// the two-call rule.
		other.js.exitWithoutAlert();
		PageHost.idle();
		assertTrue(other.activity.isFinishing());
	}

	@Test
	public void j19_copyThenPaste() {
		PageHost page = PageHost.hall();
		// With an empty clipboard, paste returns "" rather than null.
		assertEquals("", page.js.paste());
		page.js.copy("邀请码 ABC123");
		ClipboardManager clipboard = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("邀请码 ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("邀请码 ABC123", page.js.paste());
	}

	@Test
	public void j20_gameDownloadStatusAndInstall() {
		PageHost page = PageHost.hall();
		String game = "com.example.seagame";
		// A package that is neither downloading nor installed reports "non".
		assertEquals("non", json(page.js.getGameStatus(game, 3)).get("status").getAsString());

		page.js.downloadGame(game, 3, "海战", "http://127.0.0.1:18080/download/seagame.apk");
		// Pops the service intent that downloadGame started, so the download info it carries can
		// be reused in the broadcasts below.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GameDownLoadService.class.getName(), service.getComponent().getClassName());
		GamePackageManager.DownLoadGameInfo info = (GamePackageManager.DownLoadGameInfo) service
				.getSerializableExtra("OBJ_GAME_DOWNLOAD_INFO");
		assertEquals(game, info.packageName);

		// the download service reports progress by broadcast
		Intent progress = new Intent(GameCenterIntentAction.BROADCAST_DOWNLOAD_PROGRESS);
		progress.putExtra("OBJ_GAME_DOWNLOAD_INFO", info);
		progress.putExtra("INT_GAME_DOWNLOAD_PROGRESS", 40);
		// The progress broadcast reaches the page as a gameStatus callback with status
		// "downloading" and the percentage, here 40.
		page.activity.sendBroadcast(progress);
		JsonObject status = callbackArg(page, "PAG_CALLBACK_gameStatus");
		assertEquals("downloading", status.get("status").getAsString());
		assertEquals(40, status.get("progress").getAsInt());
		// the app's own download, started before this screen, shows in the notification
		Intent own = new Intent(progress).putExtra("OBJ_GAME_DOWNLOAD_INFO", new GamePackageManager.DownLoadGameInfo(PKG, 2, null, null));
		page.activity.sendBroadcast(own);
		PageHost.idle();
		// After the two progress broadcasts, exactly one notification is expected.
		assertEquals(1, shadowOf((NotificationManager) page.activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());

		// Android announces the installed package
		PackageInfo installed = new PackageInfo();
		installed.packageName = game;
		installed.versionCode = 3;
		// Registers version 3 with the shadow package manager, so the status lookup that follows
		// finds the installed version.
		shadowOf(page.activity.getPackageManager()).installPackage(installed);
		// (Robolectric drops the data part of a manifest receiver's filter, so it is handed over here)
		new PackageStatusReceiver().onReceive(RuntimeEnvironment.getApplication(),
				new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + game)));
		status = callbackArg(page, "PAG_CALLBACK_gameStatus");
		assertEquals("installed", status.get("status").getAsString());
		assertEquals(3, status.get("versionCode").getAsInt());
		// Once the package is known to the package manager, getGameStatus also reports it as
		// installed, not only the callback.
		assertEquals("installed", json(page.js.getGameStatus(game, 3)).get("status").getAsString());
	}

	@Test
	public void j21_sessionAndLoginScreen() throws Exception {
		StandInServer.start(StandInServer.PORT);
		PageHost page = PageHost.hall();
		// Logs out first, so the test starts from a logged-out state whatever session was stored
		// before.
		page.js.logout();
		assertFalse(json(page.js.isLogin()).get("success").getAsBoolean());
		page.js.login("{\"token\":\"T1\",\"name\":\"page\"}");
		assertEquals("page", json(page.js.isLogin()).getAsJsonObject("user").get("name").getAsString());
		// requestLogout both clears the session and runs the logout callback on the page.
		page.js.requestLogout();
		assertEquals(called("PAG_CALLBACK_logout"), page.lastJs());
		assertFalse(json(page.js.isLogin()).get("success").getAsBoolean());

		page.js.requestLogin();
		ShadowActivity.IntentForResult started = page.nextStarted();
		assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
		// The hall starts the login screen with request code 1000, and its result is routed back
		// under that code.
		assertEquals(1000, started.requestCode);
		Activity login = PageHost.login(started.intent, "player21", "secret21");
		// The login screen's own result code is handed back, so the callback reflects what that
		// screen decided.
		page.result(started, shadowOf(login).getResultCode(), null);
		JsonObject result = callbackArg(page, "PAG_CALLBACK_login");
		assertTrue(result.get("success").getAsBoolean());
		assertEquals("player21", result.getAsJsonObject("user").get("name").getAsString());
	}

	@Test
	public void j25_alipayScreenClosesOnAlipaysAnswer() throws Exception {
		PageHost page = PageHost.hall();
		page.js.alipay(1500, "ORDER-25");
		ShadowActivity.IntentForResult started = page.nextStarted();
		assertEquals(AliPayActivity.class.getName(), started.intent.getComponent().getClassName());
		// The amount travels as a long extra; 1500 here.
		assertEquals(1500, started.intent.getLongExtra("money", 0));
		assertEquals("ORDER-25", started.intent.getStringExtra("orderId"));
		// Alipay's SDK answers (it cannot pay here), and the screen closes with a result
		Activity alipay = Robolectric.buildActivity(AliPayActivity.class, started.intent).setup().get();
		// The payment screen finishes only after the SDK answers, which happens off the main
		// thread, so the looper is idled until then.
		PageHost.await(() -> alipay.isFinishing());
		page.result(started, shadowOf(alipay).getResultCode(), null);
		// Whatever the payment outcome, the page is expected to receive rechargeFinish with no
		// argument.
		assertEquals(called("PAG_CALLBACK_rechargeFinish"), page.lastJs());
	}

	@Test
	public void j26_smsPayOpensTheSendScreen() {
		PageHost page = PageHost.hall();
		page.js.smsPay("月卡", "YD#O1|10658000", 600, 0.8);
		Intent intent = page.nextStarted().intent;
		assertEquals(SmsPaySendActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("月卡", intent.getStringExtra("telephoneNumber"));
		assertEquals("YD#O1|10658000", intent.getStringExtra("smsContent"));
		// The page passed 0.8, and the send screen is expected to receive its reciprocal: 1 / 0.8
		// = 1.25.
		assertEquals(1.25, intent.getDoubleExtra("exchangeRate", 0), 1e-9);
		Activity send = Robolectric.buildActivity(SmsPaySendActivity.class, intent).setup().get();
		assertTrue(PageHost.find(send.getWindow().getDecorView(), Button.class, Resources.getString(StringId.send_sms)) != null);
	}

	@Test
	public void j28_photoUploadReachesThePage() {
		PageHost page = PageHost.hall();
		page.js.photo();
		ShadowActivity.IntentForResult started = page.nextStarted();
		assertEquals(PhotoPreviewActivity.class.getName(), started.intent.getComponent().getClassName());
		// Type 0 with index -1 is the avatar upload; the feedback picker below uses type 1 and the
		// given index.
		assertEquals(0, started.intent.getIntExtra("INT_TYPE_NAME", -1));
		assertEquals(-1, started.intent.getIntExtra("IMAGE_INDEX", 0));
		Map<String, String> icons = new HashMap<String, String>();
		icons.put("avatar", "http://127.0.0.1:18080/download/avatar/M1.png");
		Intent uploaded = new Intent().putExtra("OBJ_GAME_USER", com.pingan.gamecenter.data.GameUser.fakeUser(icons));
		// The result carries the updated user, whose avatar URL is forwarded to the page in the
		// photo callback.
		page.result(started, Activity.RESULT_OK, uploaded);
		assertEquals("http://127.0.0.1:18080/download/avatar/M1.png",
				callbackArg(page, "PAG_CALLBACK_photo").get("avatar").getAsString());

		// a feedback picture comes back by index only: nothing to report, and no crash
		String before = page.lastJs();
		page.js.selectAlbumForFeedback(2, "TOKEN");
		started = page.nextStarted();
		assertEquals(1, started.intent.getIntExtra("INT_TYPE_NAME", -1));
		assertEquals(2, started.intent.getIntExtra("IMAGE_INDEX", -1));
		page.result(started, Activity.RESULT_OK, new Intent().putExtra("IMAGE_INDEX", 2));
		// A result holding only IMAGE_INDEX runs no JavaScript, so the last URL stays the same.
		assertEquals(before, page.lastJs());
		// the screen is recreated while the album is open: the picked image keeps its index
		Activity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, started.intent).setup().recreate().get();
		shadowOf(preview).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		assertEquals(2, shadowOf(preview).getResultIntent().getIntExtra("IMAGE_INDEX", -1));
	}

	@Test
	public void j29_weChatWithoutTheWeChatApp() {
		PageHost page = PageHost.hall();
		assertTrue(page.js.canShare());
		assertFalse(page.js.isWXAppInstalled());
		page.js.shareToWX(2, "标题", "内容", "http://127.0.0.1:18080/game/hall");
		PageHost.idle();
		// canShare is true, yet with the app missing, sharing only shows a toast.
		assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast());
		page.js.wxlogin();
		PageHost.idle();
		assertEquals("请先安装微信客户端！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j30_webGameHostsTheBridgeToo() {
		PageHost page = PageHost.hall();
		page.js.startWebGame("http://127.0.0.1:18080/game/sea");
		// Starting a web game finishes the hall and opens WebGameActivity with the game URL.
		assertTrue(page.activity.isFinishing());
		Intent intent = shadowOf(page.activity).getNextStartedActivity();
		assertEquals(WebGameActivity.class.getName(), intent.getComponent().getClassName());

		// Wraps the game screen in its own PageHost to show that it registers the same PAG_JS
		// bridge.
		PageHost game = new PageHost(Robolectric.buildActivity(WebGameActivity.class, intent).setup().get());
		assertEquals("http://127.0.0.1:18080/game/sea", shadowOf(game.webView).getLastLoadedUrl());
		assertEquals(11, game.js.getJsVersion());
		assertNull(game.js.getAppName());
		game.js.alert("游戏内");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(called("PAG_CALLBACK_alert"), game.lastJs());
	}

	@Test
	public void webViewKeepsToTheWhiteListAndGrantsNoLocation() {
		PageHost page = PageHost.hall();
		SharedPreferencesManager.INSTANCE.getSharedPreferences().edit()
				.putString("WHITE_LIST", "{\"host_list\":[\"127.0.0.1\"]}").commit();
		WebViewClient client = shadowOf(page.webView).getWebViewClient();
		client.shouldOverrideUrlLoading(page.webView, "http://127.0.0.1:18080/game/list");
		assertEquals("http://127.0.0.1:18080/game/list", shadowOf(page.webView).getLastLoadedUrl());
		// pages of other hosts, also where the URL cannot be parsed, stay out of the bridged view
		client.shouldOverrideUrlLoading(page.webView, "http://example.com/list");
		client.shouldOverrideUrlLoading(page.webView, "http://example.com/list?ids=1|2");
		// Neither off-list URL is loaded into this view; the second one contains "|", which URI
		// parsing rejects.
		assertEquals("http://127.0.0.1:18080/game/list", shadowOf(page.webView).getLastLoadedUrl());

		// Starts as true, so a false value afterwards proves that the prompt was answered with a
		// denial.
		final boolean[] granted = { true };
		shadowOf(page.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://example.com/",
				(origin, allow, retain) -> granted[0] = allow);
		assertFalse(granted[0]);
		assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page.webView.getSettings().getMixedContentMode());

		// clearing leaves one web view, and the old one is destroyed
		GameWebView view = (GameWebView) page.webView.getParent();
		// Remembers the child count so the check after clear() can show that a new web view
		// replaced the old one rather than being added beside it.
		int children = view.getChildCount();
		view.clear();
		assertEquals(children, view.getChildCount());
		assertTrue(shadowOf(page.webView).wasDestroyCalled());
	}
}
