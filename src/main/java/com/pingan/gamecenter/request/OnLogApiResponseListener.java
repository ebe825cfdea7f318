/*
 * Listener base whose two failure callbacks do nothing, so subclasses implement only the success
 * path. API and network failures are dropped silently.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.request.OnRequestResponseListener;
import com.pingan.jkframe.request.Request;

import java.io.IOException;

public abstract class OnLogApiResponseListener implements OnRequestResponseListener {

	@Override
	public void onRequestApiError(Request request, ApiException apiException) {
	}

	@Override
	public void onRequestNetError(Request request, IOException e) {
	}
}
