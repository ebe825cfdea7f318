/*
 * Shows toasts but skips the same text again within Clock.ONE_SECOND_MS, using static lastText and
 * lastShowTime shared by all callers.
 */
package com.pingan.jkframe.util;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

public class ToastUtil {

	private static String lastText;
	private static long lastShowTime = -1;

	private ToastUtil() {
	}

	public static void showText(Context context, int textResId) {
		showText(context, textResId, Toast.LENGTH_SHORT);
	}

	public static void showText(Context context, int textResId, int duration) {
		showText(context, context.getString(textResId), duration);
	}

	public static void showText(Context context, String text) {
		showText(context, text, Toast.LENGTH_SHORT);
	}

	public static void showText(Context context, String text, int duration) {
		if (text == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// 相同文本在1秒内不重复显示
		if (!text.equals(lastText) || now - lastShowTime >= Clock.ONE_SECOND_MS) {
			Toast.makeText(context, text, duration).show();
			lastText = text;
			lastShowTime = now;
		}
	}
}
