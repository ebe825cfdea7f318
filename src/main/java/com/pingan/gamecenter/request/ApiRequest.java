/*
 * Abstract base that sends every subclass request through ApiRequestThread unless a subclass
 * overrides getRequestThreadClass again.
 */
package com.pingan.gamecenter.request;

import com.pingan.gamecenter.thread.ApiRequestThread;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestThread;

public abstract class ApiRequest extends Request {
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return ApiRequestThread.class;
	}
}
