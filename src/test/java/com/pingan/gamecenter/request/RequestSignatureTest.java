package com.pingan.gamecenter.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pingan.gamecenter.encrypt.DesEncrypter;
import com.pingan.gamecenter.http.ApiServiceClientManager;
import com.pingan.gamecenter.request.wanlitong.WanLiTongCheckUserRequest;
import com.pingan.gamecenter.request.wanlitong.WanLiTongCheckUserResponse;
import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.request.OnRequestResponseListener;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The sign that ApiRequestThread (MD5) and GameRequestThread (SHA1) add, checked by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestSignatureTest {

	/** Same simple name, so the same URL, but signed with another key. */
	static class GameExchangeRateRequest extends com.pingan.gamecenter.request.GameExchangeRateRequest {
		private static final long serialVersionUID = 1L;

		@Override
		public String getSignKey() {
			// The request class keeps the same simple name, and so the same URL, but is signed
			// with a different key, which the server should refuse.
			return "another key";
		}
	}

	private Object result;

	@Before
	public void setUp() throws Exception {
		StandInServer.start(StandInServer.PORT);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	private Object run(Request request) throws InterruptedException {
		// Cleared because the field is shared between calls; a leftover answer would end the wait
		// at once.
		result = null;
		RequestManager.INSTANCE.startRequest(new OnRequestResponseListener() {
			@Override
			public void onRequestSuccess(Request request, Response response) {
				result = response;
			}

			@Override
			public void onRequestApiError(Request request, ApiException e) {
				result = e;
			}

			@Override
			public void onRequestNetError(Request request, IOException e) {
				result = e;
			}
		}, request);
		// Waits up to 10 s; the listener is called through the main looper, so the loop has to
		// idle it or no answer would ever arrive.
		long deadline = System.currentTimeMillis() + 10000;
		while (result == null) {
			assertTrue("no answer", System.currentTimeMillis() < deadline);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return result;
	}

	@Test
	public void signedRequestsAreAcceptedAndAnotherKeyIsRefused() throws Exception {
		GameExchangeRateResponse rate = (GameExchangeRateResponse) run(new com.pingan.gamecenter.request.GameExchangeRateRequest());
		assertEquals(10, rate.getRnbChangeTDRate());

		StandInServer.addAccount("13800000001", "secret1");
		WanLiTongCheckUserResponse check = (WanLiTongCheckUserResponse) run(WanLiTongCheckUserRequest.phoneNumber("13800000001"));
		assertTrue(check.isRegistered());

		GameCenterApiError error = (GameCenterApiError) ((ApiException) run(new GameExchangeRateRequest())).getApiError();
		assertEquals("0001", error.getErrorCode());
	}

	@Test
	public void responsesDecryptedAtOnceByTheSharedDecrypter() throws Exception {
		// ApiServiceClientManager's client holds one DesEncrypter for every request thread.
		final DesEncrypter shared = new DesEncrypter(ApiServiceClientManager.DES_KEY);
		// a response as long as a game list
		final String text = "{\"rspCode\":\"0000\",\"body\":{\"games\":\"" + new String(new char[8000]).replace('\0', 'g') + "\"}}";
		// Encrypts with a separate instance so that the shared one is only ever used for
		// decryption.
		final String encrypted = new DesEncrypter(ApiServiceClientManager.DES_KEY).encrypt(text);
		ExecutorService pool = Executors.newFixedThreadPool(5);
		List<Future<String>> answers = new ArrayList<Future<String>>();
		for (int i = 0; i < 2000; i++) {
			// 2000 decryptions of the same 8000-character text on 5 threads all go through one
			// instance; any state mixed between threads would show up as a mismatch in the check
			// below.
			answers.add(pool.submit(() -> shared.decrypt(encrypted)));
		}
		for (Future<String> answer : answers) {
			assertEquals(text, answer.get());
		}
		pool.shutdown();
	}
}
