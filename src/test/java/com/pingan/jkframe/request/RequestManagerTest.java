package com.pingan.jkframe.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.pingan.jkframe.api.ApiError;
import com.pingan.jkframe.api.ApiException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

	private static final TestResponse RESPONSE = new TestResponse();
	private static final CountDownLatch release = new CountDownLatch(1);

	@Test
	public void deliversEachOutcomeToTheListener() throws Exception {
		RecordingListener listener = new RecordingListener();

		assertTrue(RequestManager.INSTANCE.startRequest(listener, new OkRequest()));
		awaitResults(listener, 1);
		assertEquals("success", listener.results.get(0));
		assertSame(RESPONSE, listener.response);

		assertTrue(RequestManager.INSTANCE.startRequest(listener, new ApiErrorRequest()));
		awaitResults(listener, 2);
		assertEquals("apiError", listener.results.get(1));
		assertSame(ApiError.INTERNAL_ERROR, listener.apiException.getApiError());

		assertTrue(RequestManager.INSTANCE.startRequest(listener, new NetErrorRequest()));
		awaitResults(listener, 3);
		assertEquals("netError", listener.results.get(2));

		assertTrue(RequestManager.INSTANCE.startRequest(listener, new ParseErrorRequest()));
		awaitResults(listener, 4);
		assertEquals("netError", listener.results.get(3));
	}

	@Test
	public void startsARequestWithNoListener() {
		assertTrue(RequestManager.INSTANCE.startRequest(null, new OkRequest() {
		}));
	}

	@Test
	public void pendingRequestIsNotRestartedAndItsDialogClosesWithTheResult() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RecordingListener listener = new RecordingListener();

		assertTrue(RequestManager.INSTANCE.startRequest(listener, new BlockedRequest(),
				RequestProgressConfig.sending(activity)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(RequestManager.INSTANCE.startRequest(listener, new BlockedRequest()));

		release.countDown();
		awaitResults(listener, 1);
		assertFalse(dialog.isShowing());
		assertTrue(RequestManager.INSTANCE.startRequest(listener, new BlockedRequest()));
		awaitResults(listener, 2);
	}

	private static void awaitResults(RecordingListener listener, int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (listener.results.size() < count && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, listener.results.size());
	}

	static class RecordingListener implements OnRequestResponseListener {
		final List<String> results = new CopyOnWriteArrayList<String>();
		Response response;
		ApiException apiException;

		@Override
		public void onRequestSuccess(Request request, Response response) {
			this.response = response;
			results.add("success");
		}

		@Override
		public void onRequestApiError(Request request, ApiException e) {
			apiException = e;
			results.add("apiError");
		}

		@Override
		public void onRequestNetError(Request request, IOException e) {
			results.add("netError");
		}
	}

	static class TestResponse implements Response {
	}

	abstract static class TestRequest extends Request {
		@Override
		public Class<? extends RequestThread> getRequestThreadClass() {
			return TestThread.class;
		}

		@Override
		public Class<? extends Response> getResponseClass() {
			return TestResponse.class;
		}
	}

	static class OkRequest extends TestRequest {
	}

	static class ApiErrorRequest extends TestRequest {
	}

	static class NetErrorRequest extends TestRequest {
	}

	static class ParseErrorRequest extends TestRequest {
	}

	static class BlockedRequest extends TestRequest {
	}

	public static class TestThread extends RequestThread {

		public TestThread(Handler handler, Request request) {
			super(handler, request);
		}

		@Override
		protected void internalRun() throws IOException {
			Request request = getRequest();
			if (request instanceof ApiErrorRequest) {
				throw new ApiException(ApiError.INTERNAL_ERROR);
			} else if (request instanceof NetErrorRequest) {
				throw new IOException("network down");
			} else if (request instanceof ParseErrorRequest) {
				sendNetErrMessage(new IllegalStateException("bad data"));
				return;
			} else if (request instanceof BlockedRequest) {
				try {
					release.await();
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
			sendSuccessMessage(RESPONSE);
		}
	}
}
