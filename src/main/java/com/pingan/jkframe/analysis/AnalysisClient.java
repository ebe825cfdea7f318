/*
 * Abstraction over an analytics backend: custom events with an optional label, page start and end
 * marks, and activity pause and resume hooks.
 */
package com.pingan.jkframe.analysis;

import android.app.Activity;
import android.content.Context;

public interface AnalysisClient {

	void onEvent(Context context, String event);

	void onEvent(Context context, String event, String label);

	void onPageEnd(Activity activity, String name);

	void onPageStart(Activity activity, String name);

	void onPause(Activity activity);

	void onResume(Activity activity);
}
