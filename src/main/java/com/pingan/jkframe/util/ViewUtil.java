/*
 * View helpers for dp and sp to pixel conversion, color state lists from XML resources, and
 * trimmed TextView text. The conversions use a static DisplayMetrics that only init(Context) sets,
 * so init must run before dip2pixel, sp2pixel or getDisplayMetrics give meaningful values. The
 * LayoutParams constants are single shared instances handed to every caller.
 */
package com.pingan.jkframe.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * View工具类，提供获取View常用属性等方法
 * 
 */
public class ViewUtil {

	private static DisplayMetrics displayMetrics;

	public static final ViewGroup.LayoutParams PARAM_FILL_PARENT = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	public static final ViewGroup.LayoutParams PARAM_WRAP_CONTENT = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	public static final ViewGroup.LayoutParams PARAM_FILL_WRAP_CONTENT = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	private ViewUtil() {
	}

	/**
	 * Adds 0.5 before the cast truncates, rounding to nearest: at density 1.5, 3 dp gives 4.5 +
	 * 0.5 = 5 px.
	 */
	public static int dip2pixel(float dip) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dip, displayMetrics) + 0.5);
	}

	public static ColorStateList getColorStateList(Context context, int resId) {
		ColorStateList result = null;
		try {
			// Any failure, such as a missing resource or bad XML, leaves result null.
			XmlResourceParser parser = context.getResources().getXml(resId);
			result = ColorStateList.createFromXml(context.getResources(),
					parser);
		} catch (Exception e) {
		}
		return result;
	}

	public static DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	public static <T extends TextView> String getTextViewString(T t) {
		return t.getText().toString().trim();
	}

	public static void init(Context context) {
		displayMetrics = context.getResources().getDisplayMetrics();
	}

	public static <T extends TextView> boolean isTextViewEmpty(T t) {
		return getTextViewString(t).length() == 0;
	}

	/**
	 * Compares trimmed text, so " a" and "a " count as equal.
	 */
	public static <T extends TextView> boolean isTextViewEquals(T o1, T o2) {
		String s1 = getTextViewString(o1);
		String s2 = getTextViewString(o2);
		return s1.equals(s2);
	}

	public static int sp2pixel(float sp) {
		return (int) (TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics) + 0.5);
	}

}
