/*
 * Base class for workers: subclasses perform the call in internalRun and report success through
 * sendSuccessMessage, while run turns a thrown ApiException or IOException into an error result.
 * Each result is wrapped in a Bundle under RequestResult.BUNDLE_NAME and posted to the handler
 * passed in by RequestFactory.
 */
package com.pingan.jkframe.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pingan.jkframe.api.ApiException;

import java.io.IOException;

public abstract class RequestThread implements Runnable {

	private final Handler handler;

	private final Request request;

	protected RequestThread(Handler handler, Request request) {
		this.handler = handler;
		this.request = request;
	}

	protected abstract void internalRun() throws IOException;

	@Override
	public final void run() {
		try {
			// run sends no success itself; if internalRun returns without calling
			// sendSuccessMessage, nothing is delivered and the manager keeps the request as
			// pending.
			this.internalRun();
		} catch (ApiException e) {
			sendApiErrMessage(e);
		} catch (IOException e) {
			sendNetErrMessage(e);
		}
	}

	@SuppressWarnings("unchecked")
	protected <T extends Request> T getRequest() {
		return (T) request;
	}

	protected void sendApiErrMessage(ApiException e) {
		sendResultMessage(RequestResult.apiError(request.getClass(), e));
	}

	protected void sendNetErrMessage(Exception e) {
		// Wraps a non-IOException so the manager's cast to IOException for NET_ERROR holds.
		sendResultMessage(RequestResult.netError(request.getClass(), e instanceof IOException ? e : new IOException(e)));
	}

	protected void sendSuccessMessage(Response response) {
		sendResultMessage(RequestResult.success(request.getClass(), response));
	}

	private void sendResultMessage(RequestResult result) {
		// With no handler the result is dropped and no listener is called.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			Bundle bundle = new Bundle();

			if (result != null) {
				bundle.putSerializable(RequestResult.BUNDLE_NAME, result);
			}

			msg.obj = bundle;
			handler.sendMessage(msg);
		}
	}

}
