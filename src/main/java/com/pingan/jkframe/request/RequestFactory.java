/*
 * Builds the worker for a request by reflection from the worker class the request names, binding
 * it to the result handler.
 */
package com.pingan.jkframe.request;

import android.os.Handler;

import com.pingan.jkframe.util.LogUtil;

import java.lang.reflect.Constructor;

public class RequestFactory {

	private RequestFactory(){}

	public static final <T extends RequestThread> T createRequestThread(Handler handler, Request request) {
		Class<? extends RequestThread> requesterThreadType = request.getRequestThreadClass();
		RequestThread requestThread = null;
		try {
			// getConstructor finds only a public constructor taking exactly (Handler, Request); a
			// worker class without one fails here.
			Constructor<? extends RequestThread> constructor = requesterThreadType.getConstructor(Handler.class, Request.class);
			requestThread = constructor.newInstance(handler, request);
		} catch (Exception e) {
			LogUtil.e("create requester thread failed:", e);
		}

		// Unchecked cast: a wrong T at the call site only fails where the caller uses the value.
		@SuppressWarnings("unchecked")
		T t = (T) requestThread;
		return t;
	}
}
