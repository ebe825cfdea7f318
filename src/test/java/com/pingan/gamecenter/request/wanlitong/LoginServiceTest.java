/*
 * Runs the login flow of each LoginService type from LoginServiceManager against StandInServer,
 * which setUp starts on its fixed port with one account. Each request helper clears the shared
 * outcome field, then makes an asynchronous call whose callback writes a word into that field. The
 * helper then blocks in await until the word appears. A login round first fetches an image, then
 * reads the matching code from StandInServer, then logs in with it.
 */
package com.pingan.gamecenter.request.wanlitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.pingan.gamecenter.login.LoginService;
import com.pingan.gamecenter.login.LoginServiceManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * WanLiTong and YiZhangTong logins through LoginServiceManager against the stand-in: the image
 * code is read off the stand-in, as a user reads the image.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

	/**
	 * Null means no callback has answered yet; each helper resets it before its call so an earlier
	 * answer is not taken for the new one.
	 */
	private String outcome;

	@Before
	public void setUp() throws Exception {
		StandInServer.start(StandInServer.PORT);
		StandInServer.addAccount("player1", "secret1");
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	private void await() throws InterruptedException {
		// Polls every 10 ms for at most 10 seconds, failing once the deadline passes.
		long deadline = System.currentTimeMillis() + 10000;
		while (outcome == null) {
			assertTrue("no answer", System.currentTimeMillis() < deadline);
			Thread.sleep(10);
			// Runs what has been posted to the main looper, so callbacks delivered through it can
			// set outcome on this thread.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private String imageOutcome(LoginService service) throws InterruptedException {
		outcome = null;
		service.requestForValidateImage(new LoginService.ValidateImageCallback() {
			@Override
			public void onValidateImageSuccess(LoginService.Type type, Bitmap image, long time, String cookie, String id) {
				outcome = "image";
			}

			@Override
			public void onValidateImageFailure(LoginService.Type type) {
				outcome = "no image";
			}
		});
		await();
		return outcome;
	}

	/**
	 * The code is read only after the image callback succeeded, so it belongs to the image just
	 * issued.
	 */
	private String newImageCode(LoginService service) throws InterruptedException {
		assertEquals("image", imageOutcome(service));
		return StandInServer.imageCode();
	}

	private String login(LoginService service, String password, String code) throws InterruptedException {
		outcome = null;
		service.requestForLogin("player1", password, code, new LoginService.LoginCallback() {
			@Override
			public void onLoginSuccess(LoginService.Type type) {
				outcome = "success";
			}

			@Override
			public void onLoginFailure(LoginService.Type type, String errorCode, String errorMessage) {
				outcome = "failure";
			}
		});
		await();
		return outcome;
	}

	private void wrongCodeThenWrongPasswordThenLogin(LoginService.Type type) throws InterruptedException {
		LoginService service = LoginServiceManager.INSTANCE.getLoginService(type);
		// Clears any stored user so the isLogin check below depends only on this run.
		service.removeUser();

		String code = newImageCode(service);
		// Builds a code that cannot match yet keeps four digits: 0427 becomes 0428, and 9999 wraps
		// through 10000 % 10000 to 0000.
		assertEquals("failure", login(service, "secret1", String.format("%04d", (Integer.parseInt(code) + 1) % 10000)));
		// A fresh image and its right code, so only the password is wrong this time.
		assertEquals("failure", login(service, "wrong", newImageCode(service)));
		assertFalse(service.isLogin());

		assertEquals("success", login(service, "secret1", newImageCode(service)));
		assertEquals("player1", service.getUser().getName());
	}

	@Test
	public void wanLiTongLogin() throws Exception {
		wrongCodeThenWrongPasswordThenLogin(LoginService.Type.WAN_LI_TONG);
	}

	@Test
	public void yiZhangTongLogin() throws Exception {
		wrongCodeThenWrongPasswordThenLogin(LoginService.Type.YI_ZHANG_TONG);
	}

	@Test
	public void yiZhangTongImageFailsOnAnErrorPage() throws Exception {
		// Frees the fixed port so the service's requests reach the error page server below
		// instead.
		StandInServer.stop();
		HttpServer errorPage = HttpServer.create(new InetSocketAddress("127.0.0.1", StandInServer.PORT), 0);
		errorPage.createContext("/", exchange -> {
			byte[] body = "<html><body>503 Service Unavailable</body></html>".getBytes("utf-8");
			// Status 200 with an HTML body, so the failure has to come from the content, not the
			// status.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		errorPage.start();
		try {
			assertEquals("no image", imageOutcome(LoginServiceManager.INSTANCE.getLoginService(LoginService.Type.YI_ZHANG_TONG)));
		} finally {
			errorPage.stop(0);
		}
	}
}
