/*
 * Thin wrappers over android.util.Log that tag every message with one fixed tag, so these logs can
 * be filtered together.
 */
package com.pingan.jkframe.util;

import android.util.Log;

public class LogUtil {

	private LogUtil() {
	}

	public static void e(String msg) {
		e(msg, null);
	}

	public static void e(String msg, Throwable t) {
		Log.e("[ jinke-frame ]", msg, t);
	}

	public static void i(String msg) {
		Log.i("[ jinke-frame ]", msg);
	}

	public static void w(String msg) {
		Log.w("[ jinke-frame ]", msg);
	}
}
