/*
 * Adapts AnalysisClient to the Baidu StatService static API, with each method passing its
 * arguments straight through. The class keeps one lazily created instance, and its constructor
 * ignores the Context it is given.
 */
package com.pingan.jkframe.analysis;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobstat.StatService;

public class BaiduAnalysisClient implements AnalysisClient {

	private static BaiduAnalysisClient instance = null;
	
	private BaiduAnalysisClient(Context context) {
	}
	
	/**
	 * Creates the instance only on the first call, without locking; later calls ignore their
	 * context and return that same instance.
	 */
	protected static BaiduAnalysisClient initBaiduAnalysisClient(Context context) {
		if (instance == null) {
			instance = new BaiduAnalysisClient(context);
		}
		return instance;
	}
	
	@Override
	public void onEvent(Context context, String event) {
		// An event without a label is sent with an empty label string.
		StatService.onEvent(context, event, "");
	}

	@Override
	public void onEvent(Context context, String event, String label) {
		StatService.onEvent(context, event, label);
	}

	@Override
	public void onPageEnd(Activity activity, String name) {
		StatService.onPageEnd(activity, name);
	}

	@Override
	public void onPageStart(Activity activity, String name) {
		StatService.onPageStart(activity, name);

	}

	@Override
	public void onPause(Activity activity) {
		StatService.onPause(activity);
	}

	@Override
	public void onResume(Activity activity) {
		StatService.onResume(activity);
	}
}
