/*
 * Starts requests on a worker pool and delivers their results back on the main thread.
 * startRequest records the listener and request under the request's class, builds a worker with
 * RequestFactory and hands it to RequestPool, optionally showing one shared progress dialog. The
 * worker posts a RequestResult to the main-looper handler, which clears both map entries for that
 * class, dismisses the dialog and calls the listener method matching the result kind.
 */
package com.pingan.jkframe.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.util.LogUtil;

import java.io.IOException;
import java.util.Map;

public enum RequestManager {

	INSTANCE;

	/**
	 * Keyed by the request's class, so at most one listener is held per request type.
	 */
	private static final Map<Class<?>, OnRequestResponseListener> listeners = Maps.newConcurrentMap();

	/**
	 * Holds the pending request per class; presence of a key marks that type as in flight.
	 */
	private static final Map<Class<?>, Request> requests = Maps.newConcurrentMap();

	/**
	 * One dialog shared by all requests; starting a request with a config replaces it, and any
	 * delivered result dismisses it.
	 */
	private static volatile ProgressDialog progressDialog;

	/**
	 * Bound to the main looper so listener callbacks and dialog changes run on the UI thread,
	 * whatever pool thread sent the message.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				Bundle bundle = (Bundle) msg.obj;
				RequestResult result = (RequestResult) bundle.get(RequestResult.BUNDLE_NAME);
				Class<?> requestType = result.getRequestType();
				// Removing both entries lets a later request of the same class start again.
				Request request = requests.remove(requestType);
				OnRequestResponseListener listener = listeners.remove(requestType);

				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				if (listener != null) {
					switch (result.getResult()) {
					case API_ERROR:
						listener.onRequestApiError(request, (ApiException) result.getException());
						break;
					case NET_ERROR:
						listener.onRequestNetError(request, (IOException) result.getException());
						break;
					case SUCCESS:
						listener.onRequestSuccess(request, result.getResponse());
						break;
					}
				}
			}
		}
	};

	public ProgressDialog createProgressDialog(RequestProgressConfig progressConfig) {
		Preconditions.checkNotNull(progressConfig);
		Context context = progressConfig.getContext();
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setIndeterminate(false);
		dialog.setCancelable(progressConfig.getCancelable());
		dialog.setMessage(progressConfig.getContentText());
		return dialog;
	}

	public synchronized boolean startRequest(OnRequestResponseListener listener, Request request) {
		return startRequest(listener, request, null);
	}

	public synchronized boolean startRequest(OnRequestResponseListener listener, Request request,
			RequestProgressConfig progressConfig) {

		Class<?> type = request.getClass();

		boolean needStart = false;
		RequestThread requestThread = null;

		// Starts a new worker when no request of this class is pending, or when the listener
		// differs; the same listener with a pending request of the same class is refused.
		if (!requests.containsKey(type) || (listener != listeners.get(type))) {
			requestThread = RequestFactory.createRequestThread(handler, request);
			if (requestThread == null) {
				LogUtil.e("create thread failed: " + type.getSimpleName());
			} else {
				needStart = true;
				// The concurrent map takes no null, so a request without a listener clears the entry.
				if (listener != null) {
					listeners.put(type, listener);
				} else {
					listeners.remove(type);
				}
				requests.put(type, request);
			}
		} else {
			LogUtil.w("request is started:" + type.getSimpleName());
		}

		if (needStart) {
			if (progressConfig != null) {
				// Dismisses a dialog still showing before a new one replaces the shared reference.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				progressDialog = createProgressDialog(progressConfig);
				progressDialog.show();
			}
			RequestPool.execute(requestThread);
		} else if (progressDialog != null){
			progressDialog.show();
		}

		return needStart;
	}
}
