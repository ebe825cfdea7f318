/*
 * Drives the native login screen end to end under Robolectric against the local HTTP server in
 * StandInServer. Each login test launches the main page through AppJobsTest, calls userLogin or
 * userUpgrade on its bridge, builds NativeLoginActivity from the intent that call started, and
 * fills the forms through LoginEditView. Most flows end by checking that the home page reloads
 * with an ssoKey. The last two tests check LoginEditView input rules and RSA key size without a
 * screen. The fields set by open are what every helper reads, so open must run first, and image
 * and SMS codes are read from StandInServer as a user would read them off the screen or phone.
 */
package com.pingan.game.deepseaglory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.deepseaglory.yyh.R;
import com.pingan.game.deepseaglory.activity.NativeLoginActivity;
import com.pingan.game.deepseaglory.encrypt.RSA;
import com.pingan.game.deepseaglory.login.LoginRequestUtil;
import com.pingan.game.deepseaglory.login.view.LoginEditView;
import com.pingan.game.deepseaglory.login.view.LoginEditView.LoginEditType;
import com.pingan.gamecenter.js.PageHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.interfaces.RSAPublicKey;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.AccountApi;
import server.StandInServer;

/**
 * Jobs J06-J11: from userLogin() / userUpgrade() on the main screen's bridge, through the native
 * login screen against the stand-in account server, to the home page reloading with the ssoKey;
 * then the rules of the login forms.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	/**
	 * The current round: the host page, the start-for-result request its bridge call made, and the
	 * controller and activity built from that request. A second open in one test replaces all
	 * four, so later helper calls act on the new screen.
	 */
	private PageHost page;
	private ShadowActivity.IntentForResult started;
	private ActivityController<NativeLoginActivity> screen;
	private NativeLoginActivity login;

	@Before
	public void setUp() throws Exception {
		AppJobsTest.freshVolley();
		StandInServer.start(StandInServer.PORT);
	}

	@After
	public void tearDown() {
		AppJobsTest.closeAll();
		StandInServer.stop();
	}

	/**
	 * With upgrade true the bridge call is userUpgrade, which j10 expects to show the upgrade
	 * title; otherwise it is userLogin.
	 */
	private void open(boolean upgrade) throws Exception {
		page = AppJobsTest.launch();
		if (upgrade) {
			page.js.userUpgrade();
		} else {
			page.js.userLogin();
		}
		started = page.nextStarted();
		// setup() runs the activity through create, start and resume with the very intent the page
		// started, so the screen gets the same extras it would in the app.
		screen = Robolectric.buildActivity(NativeLoginActivity.class, started.intent).setup();
		login = screen.get();
		// Typing starts only after the form has shown its first image code from the server, so
		// imageCode can be called at once.
		PageHost.await(() -> ((ImageView) login.findViewById(R.id.img_identifier)).getDrawable() != null);
	}

	private LoginEditView edit(int id) {
		return (LoginEditView) login.findViewById(id);
	}

	/**
	 * Sets the text without moving focus, so checks that run on focus change are not triggered
	 * here; j08 triggers one with requestFocus.
	 */
	private void type(int id, String text) {
		edit(id).setText(text);
	}

	/**
	 * Every click is followed by PageHost.idle before the next step reads the screen.
	 */
	private void click(int id) {
		login.findViewById(id).performClick();
		PageHost.idle();
	}

	/**
	 * A failed check shows the error_tip child inside the LoginEditView, so its visibility tells
	 * whether the form refused the field.
	 */
	private boolean tipShown(int id) {
		return edit(id).findViewById(R.id.error_tip).getVisibility() == View.VISIBLE;
	}

	/** The image code that the form shows once its next image has arrived, read off as a user reads it. */
	private String imageCode() throws Exception {
		ImageView image = (ImageView) login.findViewById(R.id.img_identifier);
		PageHost.await(() -> image.getDrawable() != null);
		// Clearing the drawable makes the next call wait for a fresh image. After a refresh, the
		// code returned is for the image now on screen, not the one before it.
		image.setImageDrawable(null);
		return StandInServer.imageCode();
	}

	/** Asks for the SMS code and reads it off the message. */
	private String smsCode(String phone) throws Exception {
		click(R.id.btn_verification);
		// The test reads the verification button turning disabled as the sign that the SMS request
		// went out, and only then asks StandInServer for the code.
		PageHost.await(() -> !login.findViewById(R.id.btn_verification).isEnabled());
		return StandInServer.smsCode(phone);
	}

	private void assertHomeReloadsWithSsoKey() throws Exception {
		// On success the login screen finishes. Its result code and intent are handed to the page
		// as onActivityResult would deliver them, and the page must then have loaded HOME with a
		// query starting "?ssoKey=K".
		PageHost.await(() -> login.isFinishing());
		page.result(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith(AppJobsTest.HOME + "?ssoKey=K"));
	}

	/** Taps the footer's entry with this name once the channel list has come. */
	private void footer(String name) throws Exception {
		RecyclerView list = (RecyclerView) login.findViewById(R.id.list);
		PageHost.await(() -> list.getAdapter() != null);
		// A RecyclerView creates no item views until it is measured and laid out. Forcing a 1080
		// by 300 layout builds the items, so the TextView with the wanted name can be found.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 300);
		((View) PageHost.find(list, TextView.class, name).getParent()).performClick();
		PageHost.idle();
	}

	/** The embedded login page's web view, once it has loaded its address. */
	private WebView loginPage() throws Exception {
		// Searches the whole window for the first WebView; the page must have been pointed at the
		// local server's /passport/ path on port 18080.
		WebView web = PageHost.find(login.getWindow().getDecorView(), WebView.class, null);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:18080/passport/"));
		return web;
	}

	/** Plays the page: follows its link, as a user taps it, to the address where it ends. */
	private static String follow(String page, String linkText) throws Exception {
		Matcher link = Pattern.compile("href=\"([^\"]+)\">" + linkText).matcher(get(page));
		assertTrue(link.find());
		URL target = new URL(new URL(page), link.group(1));
		if (!target.getHost().equals("127.0.0.1")) {
			return target.toString();
		}
		HttpURLConnection connection = (HttpURLConnection) target.openConnection();
		// Redirects are not followed, so the final address can be handed to the WebViewClient's
		// shouldOverrideUrlLoading, where the app sees it.
		connection.setInstanceFollowRedirects(false);
		return connection.getHeaderField("Location");
	}

	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream(); Scanner body = new Scanner(in, "UTF-8")) {
			// With the \A delimiter, next() returns the whole body as one token; an empty body
			// makes Scanner throw NoSuchElementException.
			return body.useDelimiter("\\A").next();
		}
	}

	@Test
	public void j06_fastRegistrationWithImageAndSmsCode() throws Exception {
		// Fast registration of a number with no account: phone, image code, SMS code, then
		// confirm.
		open(false);
		type(R.id.edit_phone, "13800000006");
		type(R.id.edit_identifier, imageCode());
		type(R.id.edit_verification, smsCode("13800000006"));
		click(R.id.btn_confirm);
		assertHomeReloadsWithSsoKey();
	}

	@Test
	public void emptyOrMalformedServerInfoFailsTheLogin() throws Exception {
		// A one-element array lets the handler lambda read a value the loop changes. The first
		// pass answers with an empty body, the second with an HTML error page.
		String[] answer = { "" };
		// The private HttpServer inside StandInServer is reached by reflection to add a handler
		// for /passport/serverInfo.
		Field server = StandInServer.class.getDeclaredField("server");
		server.setAccessible(true);
		((HttpServer) server.get(null)).createContext("/passport/serverInfo", exchange -> {
			// A length of 0 makes the HTTP server send the body chunked, so any body, the empty
			// one included, can be written.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(answer[0].getBytes(StandardCharsets.UTF_8));
			exchange.close();
		});
		// Each pass uses its own phone number and runs the whole fast-registration form.
		for (String phone : new String[] { "13800000018", "13800000019" }) {
			open(false);
			type(R.id.edit_phone, phone);
			type(R.id.edit_identifier, imageCode());
			type(R.id.edit_verification, smsCode(phone));
			click(R.id.btn_confirm);
			// The loading animation's parent turns GONE when the request ends. The failure toast
			// must then be the latest, and the screen must stay open.
			View loading = (View) login.findViewById(R.id.loading_anim).getParent();
			PageHost.await(() -> loading.getVisibility() == View.GONE);
			assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
			assertFalse(login.isFinishing());
			answer[0] = "<html>502 Bad Gateway</html>";
		}
	}

	@Test
	public void fastLoginRefusesWrongImageAndSmsCodes() throws Exception {
		AccountApi.addAccount("p16", "13800000016", "abc123", false);
		open(false);
		type(R.id.edit_phone, "13800000016");
		String code = imageCode();
		// Picks a code sure to differ from the real one: 1111 if the real code is 0000, otherwise
		// 0000.
		type(R.id.edit_identifier, code.equals("0000") ? "1111" : "0000");
		click(R.id.btn_verification);
		PageHost.await(() -> tipShown(R.id.edit_identifier));
		// A refused image code must stop the SMS request, so StandInServer holds no SMS code for
		// this number.
		assertNull(StandInServer.smsCode("13800000016"));

		type(R.id.edit_identifier, imageCode());
		String sms = smsCode("13800000016");
		// The same trick for the six-digit SMS code: 111111 if the real one is 000000, otherwise
		// 000000.
		type(R.id.edit_verification, sms.equals("000000") ? "111111" : "000000");
		click(R.id.btn_confirm);
		PageHost.await(() -> tipShown(R.id.edit_verification));
		assertFalse(login.isFinishing());

		// After the refused confirm, a new image code is needed, while the SMS code sent earlier
		// is typed again and accepted.
		type(R.id.edit_identifier, imageCode());
		type(R.id.edit_verification, sms);
		click(R.id.btn_confirm);
		assertHomeReloadsWithSsoKey();
	}

	@Test
	public void j07_accountLoginAskingImageCodeAfterWrongPasswords() throws Exception {
		AccountApi.addAccount("player7", "13800000007", "abc123", false);
		open(false);
		footer(login.getString(R.string.login_footer_item_name_pass));
		type(R.id.edit_phone, "player7");
		// The image field stays GONE for each of the first three wrong passwords. After each try,
		// imageCode waits for the new image and clears it, so the next pass waits again.
		for (int i = 1; i <= 3; i++) {
			assertEquals(View.GONE, edit(R.id.edit_identifier).getVisibility());
			type(R.id.edit_password, "wrong" + i);
			click(R.id.btn_confirm);
			imageCode();
		}
		assertEquals(View.VISIBLE, edit(R.id.edit_identifier).getVisibility());
		type(R.id.edit_password, "abc123");
		// The image is already on screen here, so the code is read straight from StandInServer;
		// imageCode would wait for yet another image.
		type(R.id.edit_identifier, StandInServer.imageCode());
		click(R.id.btn_confirm);
		assertHomeReloadsWithSsoKey();
	}

	@Test
	public void j07_accountLoginVerifiedBySmsOnTheWeb() throws Exception {
		// The last argument is true here and false in the other tests; with it, the correct
		// password leads to SMS verification on an embedded web page.
		AccountApi.addAccount("player17", "13800000017", "abc123", true);
		open(false);
		footer(login.getString(R.string.login_footer_item_name_pass));
		type(R.id.edit_phone, "player17");
		type(R.id.edit_password, "abc123");
		click(R.id.btn_confirm);
		PageHost.await(() -> PageHost.find(login.getWindow().getDecorView(), WebView.class, null) != null);
		WebView web = loginPage();
		String url = shadowOf(web).getLastLoadedUrl();
		get(url);
		// The check address is built by turning "smsVerify?" into "smsVerify/check?" and appending
		// the otp. Following its success link gives the address the app's WebViewClient must take
		// over, returning true.
		String done = follow(url.replace("smsVerify?", "smsVerify/check?") + "&otp="
				+ StandInServer.smsCode("13800000017"), "验证成功");
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, done));
		assertHomeReloadsWithSsoKey();
	}

	@Test
	public void j08_smsRegistrationThenThePhoneIsTaken() throws Exception {
		open(false);
		click(R.id.btn_right);
		type(R.id.edit_phone, "13800000008");
		type(R.id.edit_password, "abc123");
		// the phone turns mid-form: the form stays as typed
		Configuration turned = new Configuration(login.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		screen.configurationChange(turned);
		assertSame(login, screen.get());
		assertEquals("13800000008", edit(R.id.edit_phone).getInputText());
		assertEquals("abc123", edit(R.id.edit_password).getInputText());
		type(R.id.edit_identifier, imageCode());
		type(R.id.edit_verification, smsCode("13800000008"));
		click(R.id.btn_confirm);
		assertHomeReloadsWithSsoKey();

		open(false);
		click(R.id.btn_right);
		type(R.id.edit_phone, "13800000008");
		// Focusing the phone field and then the password field takes focus off the phone, which
		// runs its check. The number was registered above, so the tip must say the phone is taken.
		edit(R.id.edit_phone).findViewById(R.id.et_content).requestFocus();
		edit(R.id.edit_password).findViewById(R.id.et_content).requestFocus();
		PageHost.await(() -> tipShown(R.id.edit_phone));
		assertEquals(login.getString(R.string.login_phone_exist),
				((TextView) edit(R.id.edit_phone).findViewById(R.id.tv_tip)).getText().toString());
	}

	@Test
	public void j09_forgottenPasswordFourSteps() throws Exception {
		AccountApi.addAccount("player9", "13800000009", "old123", false);
		open(false);
		footer(login.getString(R.string.login_footer_item_name_pass));
		click(R.id.img_forget);
		type(R.id.edit_phone, "player9");
		click(R.id.btn_next);
		// tv_phone exists only on the second step, showing the account's phone with its middle
		// digits masked; its removal marks the third step, the new password.
		PageHost.await(() -> login.findViewById(R.id.tv_phone) != null);
		assertEquals("手机号码：138****0009", ((TextView) login.findViewById(R.id.tv_phone)).getText().toString());
		type(R.id.edit_identifier, imageCode());
		type(R.id.edit_verification, smsCode("13800000009"));
		click(R.id.btn_next);
		PageHost.await(() -> login.findViewById(R.id.tv_phone) == null);
		type(R.id.edit_password, "new123");
		click(R.id.btn_confirm);
		// btn_return appears on the final step and leads back to the password login, where the new
		// password must work.
		PageHost.await(() -> login.findViewById(R.id.btn_return) != null);
		click(R.id.btn_return);
		type(R.id.edit_phone, "player9");
		type(R.id.edit_password, "new123");
		click(R.id.btn_confirm);
		assertHomeReloadsWithSsoKey();
	}

	@Test
	public void j10_visitorUpgrade() throws Exception {
		open(true);
		// userUpgrade must title the screen with the upgrade string; the same phone, image and SMS
		// steps then finish it.
		assertEquals(login.getString(R.string.login_title_upgrade_account),
				((TextView) login.findViewById(R.id.tv_title)).getText().toString());
		type(R.id.edit_phone, "13800000010");
		type(R.id.edit_identifier, imageCode());
		type(R.id.edit_verification, smsCode("13800000010"));
		click(R.id.btn_confirm);
		assertHomeReloadsWithSsoKey();
	}

	@Test
	public void j11_otherChannelsAndTheEmbeddedLoginPage() throws Exception {
		open(false);
		// The entries for other channels come from the static LoginRequestUtil.otherChannels,
		// filled from the server. Waiting for it keeps footer from searching a list that has no QQ
		// entry yet.
		PageHost.await(() -> LoginRequestUtil.otherChannels != null);
		footer("QQ");
		WebView web = loginPage();
		// Three rounds on the QQ page. The passport-account link must bring back the native
		// password form. Cancelling must show the cancelled toast, and back must then leave the
		// page. Authorising must log in.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				follow(shadowOf(web).getLastLoadedUrl(), "使用通行证账号登录")));
		PageHost.idle();
		assertTrue(login.findViewById(R.id.edit_password) != null);

		footer("QQ");
		web = loginPage();
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				follow(shadowOf(web).getLastLoadedUrl(), "取消")));
		assertEquals("授权已取消", ShadowToast.getTextOfLatestToast());
		login.onBackPressed();
		PageHost.idle();

		footer("QQ");
		web = loginPage();
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				follow(shadowOf(web).getLastLoadedUrl(), "授权登录")));
		assertHomeReloadsWithSsoKey();
	}

	@Test
	public void loginEditViewChecksEachType() {
		// Each row is type, input and expected result. checkInput must return that result and show
		// the error tip exactly when it is false. For example, 139… with 11 digits passes while
		// 129… or 10 digits fail, and ABCDEF passes while abcdef and 123456 fail.
		LoginEditView view = new LoginEditView(RuntimeEnvironment.getApplication());
		Object[][] cases = { { LoginEditType.PHONE, "13912345678", true }, { LoginEditType.PHONE, "12912345678", false },
				{ LoginEditType.PHONE, "1391234567", false }, { LoginEditType.ACCOUNT, "", false },
				{ LoginEditType.ACCOUNT, "a", true }, { LoginEditType.IDENTIFIER, "a1B2", true },
				{ LoginEditType.IDENTIFIER, "a1B", false }, { LoginEditType.IDENTIFIER, "a-12", false },
				{ LoginEditType.PASSWORD, "abc123", true }, { LoginEditType.PASSWORD, "ABCDEF", true },
				{ LoginEditType.PASSWORD, "abcdef", false }, { LoginEditType.PASSWORD, "123456", false },
				{ LoginEditType.PASSWORD, "ab12", false }, { LoginEditType.NEW_PASSWORD, "ab_123", true },
				{ LoginEditType.VERIFICATION, "", false }, { LoginEditType.VERIFICATION, "123456", true } };
		for (Object[] c : cases) {
			view.setLoginEditType((LoginEditType) c[0]);
			// One view is reused for every row, so the tip's state must come from the current
			// input alone, not from a previous row.
			view.setText((String) c[1]);
			assertEquals(c[0] + " " + c[1], c[2], view.checkInput());
			assertEquals(!(Boolean) c[2], view.findViewById(R.id.error_tip).getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void rsaKeyPairsHaveA2048BitModulus() throws Exception {
		// The modulus length is the RSA key size, so generateKeyPair must make 2048-bit keys.
		assertEquals(2048, ((RSAPublicKey) RSA.generateKeyPair().getPublic()).getModulus().bitLength());
	}
}
