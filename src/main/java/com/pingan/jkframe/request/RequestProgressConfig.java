/*
 * Immutable settings for the progress dialog RequestManager shows while a request runs: the
 * context, message text and whether the user can cancel it.
 */
package com.pingan.jkframe.request;

import android.content.Context;

public class RequestProgressConfig {

	private final Context context;
	private final String contentText;
	private final boolean cancelable;

	/**
	 * Private, so instances come only from the sending factories below.
	 */
	private RequestProgressConfig(Context context, String contentText, boolean cancelable) {
		this.context = context;
		this.contentText = contentText;
		this.cancelable = cancelable;
	}

	/**
	 * Defaults to a cancelable dialog with the stock sending message.
	 */
	public static RequestProgressConfig sending(Context context) {
		return sending(context, true);
	}

	public static RequestProgressConfig sending(Context context, boolean cancelable) {
		return sending(context, "正在发送网络请求", cancelable);
	}

	/**
	 * All other overloads end here, so this is the one place that builds the object.
	 */
	public static RequestProgressConfig sending(Context context, String contentText, boolean cancelable) {
		return new RequestProgressConfig(context, contentText, cancelable);
	}

	public boolean getCancelable() {
		return cancelable;
	}

	public String getContentText() {
		return contentText;
	}

	public Context getContext() {
		return context;
	}


}
