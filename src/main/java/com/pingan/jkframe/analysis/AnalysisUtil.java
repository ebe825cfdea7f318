/*
 * Static fan-out that forwards each analytics call to every registered client in registration
 * order. The list starts empty, so every call does nothing until initBaiduAnalysisClient registers
 * a client.
 */
package com.pingan.jkframe.analysis;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AnalysisUtil {

	private static List<AnalysisClient> clients;

	static {
		clients = new ArrayList<AnalysisClient>();
	}
	
	/**
	 * Adds the shared Baidu instance each time it is called, so calling it twice registers that
	 * one instance twice and every event is then reported twice.
	 */
	public static void initBaiduAnalysisClient(Context context) {
		clients.add(BaiduAnalysisClient.initBaiduAnalysisClient(context));
	}
	
	public static void onEvent(Context context, String event) {
		// The two-argument form fixes the event id to "youxi" and sends the caller's event string
		// as the label.
		onEvent(context, "youxi", event);
	}

	public static void onEvent(Context context, String event, String label) {
		for (AnalysisClient client : clients) {
			client.onEvent(context, event, label);
		}
	}

	public static void onPageEnd(Activity activity, String name) {
		for (AnalysisClient client : clients) {
			client.onPageEnd(activity, name);
		}
	}

	public static void onPageStart(Activity activity, String name) {
		for (AnalysisClient client : clients) {
			client.onPageStart(activity, name);
		}
	}

	public static void onPause(Activity activity) {
		for (AnalysisClient client : clients) {
			client.onPause(activity);
		}
	}

	public static void onResume(Activity activity) {
		for (AnalysisClient client : clients) {
			client.onResume(activity);
		}
	}
}
