/*
 * Hides the soft keyboard when a touch lands outside the focused text field. An activity passes
 * each MotionEvent to autoHideSoftInput, which checks the focused view's bounds with
 * isShouldHideInput and, on a miss, hides the keyboard through the window's decor-view token.
 */
package com.pingan.game.deepseaglory.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Activity键盘相关助手类
 *
 */
public class KeyboardUtil {

	/**
	 * 按下手指时，根据情景选择性隐藏输入法
	 */
	public static void autoHideSoftInput(Activity activity, MotionEvent evt) {
		// 当前有焦点的元素
		View v = activity.getCurrentFocus();
		if (isShouldHideInput(v, evt)) {
			hideSoftInput(activity, activity.getWindow().getDecorView().getWindowToken());
		}

	}

	/**
	 * 隐藏输入法
	 */
	public static void hideSoftInput(Context context, IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (im != null) {
				im.hideSoftInputFromWindow(token, 0);
			}
		}
	}

	/**
	 * 触摸了输入框之外的区域
	 */
	public static boolean isShouldHideInput(View v, MotionEvent event) {
		// True only when the focused view is an EditText and the touch falls outside its
		// rectangle. A null or non-EditText focus gives false.
		boolean isOtherPoint = false;

		if ((v != null) && (v instanceof EditText)) {
			// 获取当前元素位置
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			// For example, a field at left 100, top 200, width 300, height 50 counts as touched
			// only for 100<x<400 and 200<y<250. The comparisons are strict, so a touch exactly on
			// an edge counts as outside.
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (!((event.getX() > left) && (event.getX() < right) && (event.getY() > top) && (event.getY() < bottom))) {
				// 点击区域超出输入范围
				isOtherPoint = true;
			}
		}
		return isOtherPoint;
	}
}
