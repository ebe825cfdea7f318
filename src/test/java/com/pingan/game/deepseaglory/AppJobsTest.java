/*
 * Robolectric tests that start the app from its launcher intent and drive the resulting screen
 * through PageHost. They cover page interface calls, WebView client callbacks, activity results,
 * push polling, dialogs, analytics hooks, the WeChat entry activity and a debug panel. setUp gives
 * each test a new Volley queue, a running StandInServer and a logged-out channel SDK with no user
 * and no payment. tearDown destroys every activity recorded in started by launch, then stops the
 * server. Activities built directly rather than through launch, as in j16 and j29, are not
 * destroyed by tearDown.
 */
package com.pingan.game.deepseaglory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.view.View;
import android.webkit.WebViewClient;

import com.android.volley.RequestQueue;
import com.appchina.usersdk.Account;
import com.iflytek.cloud.SpeechRecognizer;
import com.pingan.deepseaglory.yyh.R;
import com.pingan.deepseaglory.yyh.wxapi.WXEntryActivity;
import com.pingan.game.deepseaglory.activity.MainActivity;
import com.pingan.game.deepseaglory.activity.NativeLoginActivity;
import com.pingan.game.deepseaglory.footbar.FootbarInfoData;
import com.pingan.game.deepseaglory.login.view.LoginTestView;
import com.pingan.game.deepseaglory.push.PushService;
import com.pingan.game.deepseaglory.util.UpdateDialogHelper;
import com.pingan.game.deepseaglory.util.UpdateDialogHelper.DialogType;
import com.pingan.gamecenter.event.DownloadFinishEvent;
import com.pingan.gamecenter.js.PageHost;
import com.pingan.gamecenter.manager.GamePackageManager;
import com.pingan.gamecenter.util.EventBusUtil;
import com.pingan.gamecenter.util.WXShare;
import com.pingan.gamecenter.volley.VolleyClient;
import com.pingan.jkframe.analysis.AnalysisClient;
import com.pingan.jkframe.analysis.AnalysisUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.yyh.sdk.YYHSDKAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.PushApi;
import server.StandInServer;

/**
 * Jobs J01-J05, J12-J16, J29 (the WeChat login answer) and J31 from the app's start (the manifest's launcher), the page played
 * through PAG_JS, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

	/**
	 * The URL every home load is compared against in j01, j02, j05 and j31; it must match the home
	 * address the app is configured to open.
	 */
	static final String HOME = "http://127.0.0.1:18080/game/hall";

	@Before
	public void setUp() throws Exception {
		// Reset first, so that no request this test makes joins the previous test's stalled queue.
		freshVolley();
		StandInServer.start(StandInServer.PORT);
		// Clears the channel SDK's static state, because j14 logs users in and marks payment done
		// and every test shares that state.
		YYHSDKAPI.logout();
		YYHSDKAPI.setUser(null);
		YYHSDKAPI.setPaid(false);
	}

	@After
	public void tearDown() {
		closeAll();
		StandInServer.stop();
	}

	/**
	 * Controllers of the activities launch started in the current test; it is static so closeAll
	 * can reach it from tearDown, and it is cleared there so nothing leaks into the next test.
	 */
	private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

	/**
	 * A new request queue for each test: a request still in flight when the previous test ended
	 * never finishes (its answer was dropped with that test's main looper), and Volley holds back
	 * later requests to the same URL until it does.
	 */
	static void freshVolley() throws Exception {
		Field instance = VolleyClient.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Before the first VolleyClient use in this JVM there is nothing to stop; otherwise the
		// old queue is stopped and the private singleton reference is cleared by reflection.
		if (instance.get(null) != null) {
			Field queue = VolleyClient.class.getDeclaredField("requestQueue");
			queue.setAccessible(true);
			((RequestQueue) queue.get(instance.get(null))).stop();
			instance.set(null, null);
		}
	}

	/** Destroys the main screens a test started, so that they leave the event bus as they would on Android. */
	static void closeAll() {
		for (ActivityController<? extends Activity> controller : started) {
			// Moves each activity through pause, stop and destroy in Android's lifecycle order
			// after setup.
			controller.pause().stop().destroy();
		}
		started.clear();
	}

	/** The manifest's launcher, started as Android starts it. */
	static PageHost launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Resolves the launcher from the manifest rather than naming MainActivity, so j01 checks
		// the class the manifest actually launches.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible, so by the time it returns the
		// activity has already reacted to the network state and made its first load.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		started.add(controller);
		return new PageHost(controller.get());
	}

	static String called(String callback, String args) {
		// Builds the exact javascript: URL the app should emit, guarded by typeof so a page
		// without the function is unaffected. For example, called("mscBegin", "") gives
		// javascript:if(typeof(mscBegin)!='undefined'){mscBegin();};
		return "javascript:if(typeof(" + callback + ")!='undefined'){" + callback + "(" + args + ");};";
	}

	static WebViewClient client(PageHost page) {
		// The WebViewClient the activity installed, fetched from the shadow so tests can call its
		// callbacks as the WebView would.
		return shadowOf(page.webView).getWebViewClient();
	}

	static boolean shows(Activity activity, int id) {
		// Only VISIBLE counts; INVISIBLE and GONE both read as not shown, and an id missing from
		// the layout throws NullPointerException.
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void offline(boolean off) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Replaces the active network with Wi-Fi info whose state is DISCONNECTED or CONNECTED and
		// whose available and connected flags follow it, so the app's connectivity checks see the
		// chosen state.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(off ? DetailedState.DISCONNECTED
				: DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, !off, !off));
	}

	@Test
	public void j01_startLoadsHomeFromTheSettings() throws Exception {
		PageHost page = launch();
		assertTrue(page.activity instanceof MainActivity);
		assertTrue(RuntimeEnvironment.getApplication() instanceof GloryApplication);
		// Exactly HOME, with no query appended on a plain start.
		assertEquals(HOME, shadowOf(page.webView).getLastLoadedUrl());
		assertTrue(shows(page.activity, R.id.webView));
		assertFalse(shows(page.activity, R.id.error_layout));
	}

	@Test
	public void j02_errorPageOfflineAndAfterALoadErrorRetriesHome() throws Exception {
		offline(true);
		PageHost page = launch();
		// Started offline, the activity shows the error page without loading any URL, so the last
		// loaded URL is still null.
		assertNull(shadowOf(page.webView).getLastLoadedUrl());
		assertTrue(shows(page.activity, R.id.error_layout));
		assertFalse(shows(page.activity, R.id.webView));

		// Back online, the retry button loads home and brings the WebView back.
		offline(false);
		page.activity.findViewById(R.id.btn_retry).performClick();
		assertEquals(HOME, shadowOf(page.webView).getLastLoadedUrl());
		assertTrue(shows(page.activity, R.id.webView));

		// a load that fails stays on the error page after its own finish
		client(page).onPageStarted(page.webView, HOME, null);
		// -2 is WebViewClient.ERROR_HOST_LOOKUP, reported between the start and the finish of the
		// same load.
		client(page).onReceivedError(page.webView, -2, "net::ERR", HOME);
		client(page).onPageFinished(page.webView, HOME);
		assertTrue(shows(page.activity, R.id.error_layout));
		// Only the start of a new load clears the error state.
		client(page).onPageStarted(page.webView, HOME, null);
		assertFalse(shows(page.activity, R.id.error_layout));
	}

	@Test
	public void j03_backExitsTwiceWithin2sOnHomeElseWalksHistory() throws Exception {
		PageHost page = launch();
		// A first back press on home only shows the exit hint.
		page.activity.onBackPressed();
		assertEquals(page.activity.getString(R.string.tap_again_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(page.activity.isFinishing());
		// Waits past the two-second window, so the next press again counts as a first press and
		// only warns.
		Thread.sleep(2100);
		page.activity.onBackPressed();
		assertFalse(page.activity.isFinishing());
		// A second press within the window finishes the activity.
		page.activity.onBackPressed();
		assertTrue(page.activity.isFinishing());

		page = launch();
		// After a page other than home finishes and history allows it, back calls goBack once
		// instead of starting the exit countdown.
		client(page).onPageFinished(page.webView, "http://127.0.0.1:18080/game/list");
		shadowOf(page.webView).setCanGoBack(true);
		page.activity.onBackPressed();
		assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
		assertFalse(page.activity.isFinishing());
	}

	@Test
	public void j04_navigationFromThePage() throws Exception {
		PageHost page = launch();
		// goUrl loads in the WebView, while pageFresh goes back to HOME rather than reloading the
		// current page.
		page.js.goUrl("http://127.0.0.1:18080/game/list");
		assertEquals("http://127.0.0.1:18080/game/list", shadowOf(page.webView).getLastLoadedUrl());
		page.js.pageFresh();
		assertEquals(HOME, shadowOf(page.webView).getLastLoadedUrl());
		// startUrl does not load in the WebView; it starts an activity whose data is the URL.
		page.js.startUrl("http://example.com/a");
		assertEquals("http://example.com/a", shadowOf(page.activity).getNextStartedActivity().getDataString());

		WebViewClient client = client(page);
		// true means the client handled the URL itself: a market link starts a browsable intent,
		// while an http page link returns false and loads in the WebView.
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "market://details?id=x"));
		Intent market = shadowOf(page.activity).getNextStartedActivity();
		assertEquals("market://details?id=x", market.getDataString());
		assertTrue(market.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertFalse(client.shouldOverrideUrlLoading(page.webView, "http://127.0.0.1:18080/game/list"));
		// checkActivities(true) makes a start with no matching activity throw
		// ActivityNotFoundException, which sends the weixin and market links below into the app's
		// toast branches.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "weixin://dl/x"));
		assertEquals(page.activity.getString(R.string.wx_app_installed), ShadowToast.getTextOfLatestToast());
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "market://details?id=x"));
		assertEquals(page.activity.getString(R.string.app_installed), ShadowToast.getTextOfLatestToast());
		// A login-page URL is diverted to NativeLoginActivity, started for a result with the
		// native-login request code.
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "http://127.0.0.1:18080/user/login.view"));
		ShadowActivity.IntentForResult login = page.nextStarted();
		assertEquals(NativeLoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(MainActivity.REQUEST_CODE_NATIVE_LOGIN, login.requestCode);
	}

	@Test
	public void j05_nativeLoginResultReloadsHomeWithSsoKey() throws Exception {
		PageHost page = launch();
		// userUpgrade starts NativeLoginActivity with USER_UPGRADE_KEY set to true.
		page.js.userUpgrade();
		ShadowActivity.IntentForResult started = page.nextStarted();
		assertTrue(started.intent.getBooleanExtra(NativeLoginActivity.USER_UPGRADE_KEY, false));
		page.js.userLogin();
		started = page.nextStarted();
		assertEquals(MainActivity.REQUEST_CODE_NATIVE_LOGIN, started.requestCode);
		// An OK result carrying ssoKey K1 reloads home with ssoKey=K1 added as a query parameter.
		page.result(started, Activity.RESULT_OK, new Intent().putExtra("ssoKey", "K1"));
		assertEquals(HOME + "?ssoKey=K1", shadowOf(page.webView).getLastLoadedUrl());

		// a game-center result that arrives while the page loads reaches it once the page has finished
		client(page).onPageStarted(page.webView, HOME, null);
		page.js.requestLogin();
		page.result(page.nextStarted(), Activity.RESULT_CANCELED, null);
		client(page).onPageFinished(page.webView, HOME);
		// Only the callback prefix is checked, since its argument is not fixed by this test.
		assertTrue(page.lastJs().startsWith("javascript:if(typeof(PAG_CALLBACK_login)"));
	}

	@Test
	public void appendQueryParamKeepsQueryAndFragment() throws Exception {
		MainActivity main = (MainActivity) launch().activity;
		// The method is private, so it is reached by reflection. In each case below the parameter
		// joins with ? or &, always before any #fragment, and an empty URL gives null.
		Method append = MainActivity.class.getDeclaredMethod("appendQueryParam", String.class, String.class, String.class);
		append.setAccessible(true);
		assertEquals("http://h/p?k=v", append.invoke(main, "http://h/p", "k", "v"));
		assertEquals("http://h/p?a=1&k=v", append.invoke(main, "http://h/p?a=1", "k", "v"));
		assertEquals("http://h/p?k=v#top", append.invoke(main, "http://h/p#top", "k", "v"));
		assertEquals("http://h/p?a=1&k=v#top", append.invoke(main, "http://h/p?a=1#top", "k", "v"));
		assertNull(append.invoke(main, "", "k", "v"));
	}

	@Test
	public void j12_pushReportPollNotificationClick() throws Exception {
		// Three messages are published, the first with a target page, so the test can show that
		// three notifications coexist and that the oldest still opens its own page.
		String id = PushApi.publish("活动", "新活动开始了", "http://127.0.0.1:18080/game/event");
		PushApi.publish("活动", "第二条", "");
		PushApi.publish("活动", "第三条", "");
		launch();
		// the main screen starts the push service (the stat SDK may ask for services of its own first)
		PageHost.await(() -> {
			// Each getNextStartedService call consumes one entry, so repeated polling skips
			// earlier services until PushService's start appears.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			return next != null && next.getComponent() != null
					&& PushService.class.getName().equals(next.getComponent().getClassName());
		});
		// Each pushed call creates a new service with the poll time cleared, forcing one poll for
		// each message.
		Notification first = pushed("新活动开始了");
		pushed("第二条");
		pushed("第三条");

		// the oldest notification still acts for its own message
		first.contentIntent.send();
		PageHost.idle();
		// The click must reach the server exactly once for this id, and the target page opens
		// through a chooser wrapping a view of that URL.
		PageHost.await(() -> PushApi.clicks(id) == 1);
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("http://127.0.0.1:18080/game/event",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
	}

	/** One poll of a new push service (the last poll's time cleared): the notification it shows. */
	static Notification pushed(String content) throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(pollingPrefs(), 0);
		// With no stored last-poll time, the new service treats a poll as due.
		prefs.edit().clear().commit();
		Robolectric.buildService(PushService.class).create();
		// The poll is awaited off the main thread; a stored last-push time above 0 is taken as the
		// sign that it finished.
		PageHost.await(() -> prefs.getLong("NAME_LONG_LAST_PUSH_TIME", 0) > 0);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Searches every shown notification by its content text, so earlier ones must still be
		// present; if none matches, the test fails.
		for (Notification notification : shadowOf(nm).getAllNotifications()) {
			if (content.equals(shadowOf(notification).getContentText().toString())) {
				return notification;
			}
		}
		throw new AssertionError("not shown: " + content);
	}

	static String pollingPrefs() {
		// The polling prefs file is named after the service's nested PollingThread class, as the
		// service class name followed by $PollingThread.
		return PushService.class.getName() + "$PollingThread";
	}

	@Test
	public void pushPollsAtMostOnceIn15Minutes() throws Exception {
		launch();
		Context app = RuntimeEnvironment.getApplication();
		// A last poll one minute ago falls inside the 15-minute window, so creating the service
		// must not poll.
		app.getSharedPreferences(pollingPrefs(), 0).edit()
				.putLong("NAME_LONG_LAST_PUSH_TIME", System.currentTimeMillis() - 60000).commit();
		Robolectric.buildService(PushService.class).create();
		// A fixed one-second wait, since the absence of a poll cannot be awaited.
		Thread.sleep(1000);
		assertEquals(0, PushApi.polls());
		// 901000 ms ago is 15 minutes and 1 second, just past the 900000 ms window, so exactly one
		// poll follows.
		app.getSharedPreferences(pollingPrefs(), 0).edit()
				.putLong("NAME_LONG_LAST_PUSH_TIME", System.currentTimeMillis() - 901000).commit();
		Robolectric.buildService(PushService.class).create();
		PageHost.await(() -> PushApi.polls() == 1);
	}

	@Test
	public void j13_speechReportsBeginEndResultAndError() throws Exception {
		PageHost page = launch();
		page.js.voiceStart();
		assertEquals(called("mscBegin", ""), page.lastJs());
		// The recognised words set by hear reach the page through mscResult as a quoted string
		// once voiceEnd is called.
		SpeechRecognizer.hear("深海荣耀");
		page.js.voiceEnd();
		assertEquals(called("mscResult", "\"深海荣耀\""), page.lastJs());
		// A round with nothing heard ends in mscError instead.
		page.js.voiceStart();
		page.js.voiceEnd();
		assertEquals(called("mscError", "\"您好像没有说话哦(错误码:10118)\""), page.lastJs());
	}

	@Test
	public void j14_channelSdkAnswersThePage() throws Exception {
		PageHost page = launch();
		page.js.channelIsLogined();
		// Values reach the page as single-quoted strings, so a false answer is passed as 'false'.
		assertEquals(called("PAG_CALL_BACK_channelisLogined", "'false'"), page.lastJs());
		page.js.channelLogin();
		// With no channel user set, login reports a cancel and the account is an empty string.
		assertEquals(called("PAG_CALLBACK_channelLoginCancel", ""), page.lastJs());
		assertEquals("", page.js.getChannelAccount());
		Account user = new Account();
		user.userId = 7;
		user.userName = "u7";
		user.password = "pw7";
		// Once a user is set, login succeeds and passes user id 7 as a string.
		YYHSDKAPI.setUser(user);
		page.js.channelLogin();
		assertEquals(called("PAG_CALLBACK_channelLoginSuccess", "'7'"), page.lastJs());
		// the page gets the account, but not its password
		String account = page.js.getChannelAccount();
		assertTrue(account, account.contains("\"userName\":\"u7\"") && !account.contains("pw7"));
		page.js.isRealNameAuthentication();
		assertEquals(called("PAG_CALL_BACK_channelisRealNameAuthen", "'false'"), page.lastJs());

		String pay = "{\"waresid\":1,\"price\":6,\"cpprivateinfo\":\"p\",\"cporderid\":\"o1\",\"waresname\":\"w\",\"notifyurl\":\"n\"}";
		// Payment fails with code 1 while the SDK reports unpaid, and succeeds with code 0 once
		// setPaid(true) is called.
		page.js.channelPay(pay);
		assertEquals(called("PAG_CALLBACK_channelPayFailed", "'1','未支付'"), page.lastJs());
		YYHSDKAPI.setPaid(true);
		page.js.channelPay(pay);
		assertEquals(called("PAG_CALLBACK_channelPaySuccess", "'0','支付成功'"), page.lastJs());

		Account other = new Account();
		other.userId = 8;
		other.idcard = "110";
		other.password = "pw8";
		YYHSDKAPI.setUser(other);
		// Opening the account center with a different user reports a switch.
		page.js.channelOpenAccountCenter();
		assertTrue(page.lastJs().startsWith("javascript:if(typeof(PAG_CALLBACK_channelSwitchAccount)"));
		// The account JSON sits inside a JavaScript string, so each quote in it is escaped with a
		// backslash.
		assertTrue(page.lastJs().contains("\\\"userId\\\":8") && !page.lastJs().contains("pw8"));
		page.js.channelLogout();
		assertEquals(called("PAG_CALLBACK_channelLogout", ""), page.lastJs());
	}

	@Test
	public void j15_updateDialogDownloadsAndOffersRedownload() throws Exception {
		PageHost page = launch();
		String apk = "http://127.0.0.1:18080/download/game.apk";
		// upgradeMessage(2, 1, url) shows the update dialog; its right button starts a download of
		// that URL with version code 2.
		page.js.upgradeMessage(2, 1, apk);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_right).performClick();
		// Lets posted main-thread work run before the dialog is checked.
		PageHost.idle();
		assertFalse(dialog.isShowing());
		GamePackageManager.DownLoadGameInfo info = startedDownload();
		assertEquals(apk, info.downloadUrl);
		assertEquals(2, info.versionCode);

		// A finish event with false makes the page get DOWNLOAD_FAILED, and a new dialog offers
		// the same download again.
		EventBusUtil.post(new DownloadFinishEvent(info, false));
		PageHost.idle();
		assertEquals(called("DOWNLOAD_FAILED", ""), page.lastJs());
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_right).performClick();
		assertEquals(apk, startedDownload().downloadUrl);
	}

	@Test
	public void updateDialogButtonsActForTheDialogShown() throws Exception {
		Activity activity = launch().activity;
		// a dialog shown over another keeps its buttons once the other's dismissal comes through
		int[] clicks = { 0 };
		UpdateDialogHelper.show(activity, DialogType.UPDATE, null, null);
		UpdateDialogHelper.show(activity, DialogType.FAILED, null, v -> clicks[0]++);
		// Lets the first dialog's pending dismissal run after the second is shown; the second
		// dialog's button must still call its own listener.
		PageHost.idle();
		Dialog failed = ShadowDialog.getLatestDialog();
		failed.findViewById(R.id.btn_right).performClick();
		assertEquals(1, clicks[0]);
		// Pressing the button also dismisses the dialog it belongs to.
		assertFalse(failed.isShowing());
		// a dialog that a button shows stays
		UpdateDialogHelper.show(activity, DialogType.UPDATE, null,
				v -> UpdateDialogHelper.show(activity, DialogType.NOT_WIFI, null, null));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		PageHost.idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The download the app last asked the download service for (the push service may start in between). */
	static GamePackageManager.DownLoadGameInfo startedDownload() {
		GamePackageManager.DownLoadGameInfo info = null;
		// Drains every started service intent and keeps the last one with the download extra, or
		// null if there is none. Draining consumes them, so the second call in j15 sees only
		// services started after the first.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (started.hasExtra("OBJ_GAME_DOWNLOAD_INFO")) {
				info = (GamePackageManager.DownLoadGameInfo) started.getSerializableExtra("OBJ_GAME_DOWNLOAD_INFO");
			}
		}
		return info;
	}

	@Test
	public void j16_analyticsGetPageStartEndAndEvents() throws Exception {
		final List<String> seen = new ArrayList<>();
		// Adds a recording AnalysisClient to the private static list by reflection, so labelled
		// events and page starts and ends are captured as text.
		Field field = AnalysisUtil.class.getDeclaredField("clients");
		field.setAccessible(true);
		@SuppressWarnings("unchecked")
		List<AnalysisClient> clients = (List<AnalysisClient>) field.get(null);
		AnalysisClient recorder = new AnalysisClient() {
			// The unlabelled onEvent and the pause and resume hooks record nothing.
			public void onEvent(Context context, String event) {
			}

			public void onEvent(Context context, String event, String label) {
				seen.add("event " + event + " " + label);
			}

			public void onPageEnd(Activity activity, String name) {
				seen.add("end " + name);
			}

			public void onPageStart(Activity activity, String name) {
				seen.add("start " + name);
			}

			public void onPause(Activity activity) {
			}

			public void onResume(Activity activity) {
			}
		};
		clients.add(recorder);
		try {
			Context app = RuntimeEnvironment.getApplication();
			// Built directly rather than through launch, so it is destroyed here and closeAll
			// never sees it.
			Robolectric.buildActivity(MainActivity.class).setup().destroy();
			String name = app.getString(R.string.app_name);
			assertTrue(seen.toString(), seen.contains("start " + name));
			assertTrue(seen.contains("event 123 123"));
			assertTrue(seen.contains("end " + name));
		} finally {
			// Removed in finally so a failed assertion does not leave the recorder in the shared
			// list for later tests.
			clients.remove(recorder);
		}
	}

	@Test
	public void j29_weChatLoginAnswerReachesTheHomePage() throws Exception {
		PageHost page = launch();
		Application app = RuntimeEnvironment.getApplication();
		// WeChat's answer to the page's wxlogin, sent as WeChat sends it, to <package>.wxapi.WXEntryActivity
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.code = "WX-CODE-29";
		resp.state = "weichat_sdk_demo";
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
		args.bundle = new Bundle();
		resp.toBundle(args.bundle);
		args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
		// send starts the package's WXEntryActivity; Robolectric records the start instead of
		// running it, so the activity is built from that intent below.
		assertTrue(MMessageActV2.send(app, args));
		Intent answer = shadowOf(app).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());

		// The entry activity finishes at once, and the page receives the code, the app id and the
		// state as quoted strings.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
		assertEquals(called("PAG_CALLBACK_WXLOGIN", "'WX-CODE-29','YOUR_WX_APP_ID','weichat_sdk_demo'"), page.lastJs());
	}

	@Test
	public void j31_debugPanelAndFootbar() throws Exception {
		PageHost page = launch();
		// The debug panel is built over the running activity, so its buttons act on this page.
		LoginTestView panel = new LoginTestView(page.activity);
		page.js.goUrl("http://127.0.0.1:18080/game/list");
		// Page refresh returns to HOME even after goUrl has moved elsewhere.
		panel.findViewById(R.id.btn_page_fresh).performClick();
		assertEquals(HOME, shadowOf(page.webView).getLastLoadedUrl());
		// With no channel user, get-account answers with an empty quoted string.
		panel.findViewById(R.id.btn_get_account).performClick();
		assertEquals(called("PAG_CALL_BACK_channelgetAccount", "''"), page.lastJs());
		// a share whose picture cannot be fetched says so, and its worker thread ends
		panel.findViewById(R.id.btn_share_session).performClick();
		PageHost.await(() -> "分享图片下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// Checks every thread's stack until none holds a frame from WXShare or its nested classes,
		// which shows the share worker has ended.
		PageHost.await(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().startsWith(WXShare.class.getName()))));
		// Hiding the test buttons makes the pay button GONE, not merely INVISIBLE.
		panel.findViewById(R.id.btn_hide_test).performClick();
		assertEquals(View.GONE, panel.findViewById(R.id.btn_pay).getVisibility());
		panel.findViewById(R.id.btn_upgrade1).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// The footbar data is read from the JSON's body: showFlag, and each entry's name and url
		// by index.
		FootbarInfoData data = new FootbarInfoData("{\"body\":{\"showFlag\":\"1\",\"footBarInfoList\":[{\"name\":\"首页\",\"url\":\"u1\"}]}}");
		assertEquals("1", data.getShowFlag());
		assertEquals("首页", data.getFootBarInfoName(0));
		assertEquals("u1", data.getFootBarInfoUrl(0));
	}
}
