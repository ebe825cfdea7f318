/*
 * Scrolls a view up when the soft keyboard covers a caller-given position, and back to zero when
 * it hides. A global-layout listener compares the window's visible height with the last one seen.
 * A drop of more than a quarter of the root height counts as the keyboard being shown. The caller
 * sets the bottom position to keep visible through dispatchTouchEvent.
 */
package com.pingan.game.deepseaglory.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 输入View滚动工具类
 * 
 */
public class ViewScrollByKeyboardHelper {

	private View targetView;
	private int scrollOffset;
	/**
	 * Starts at 0, so the first layout pass always goes through the height check.
	 */
	private int lastVisibleHeight;
	private ScrollListener scrollListener;

	public ViewScrollByKeyboardHelper(View v) {
		if (v == null)
			throw new NullPointerException("view can't be null");
		this.targetView = v;
		addLayoutListener();
	}

	private void addLayoutListener() {
		targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				adjustScroll();
			}
		});
	}

	private void adjustScroll() {

		int currentVisibleHeight = getVisibleHeight();

		// Only a change in visible height is handled. This keeps the requestLayout below from
		// re-triggering the work on every layout pass.
		if (currentVisibleHeight != lastVisibleHeight) {
			int rootViewHeight = targetView.getRootView().getHeight();
			// 判断当前可见区域大小，从而判断键盘是否弹出
			boolean isKeyboardShown = rootViewHeight - currentVisibleHeight > rootViewHeight / 4;

			if (isKeyboardShown) {
				// 键盘弹出，此时窗口可见大小发生变化，获取可视区域大小，比较位置后进行页面滚动
				if (currentVisibleHeight < scrollOffset) {

					// 滚动偏移，产生滚动效果
					targetView.scrollTo(0, scrollOffset - currentVisibleHeight);
					if (scrollListener != null){
						scrollListener.scrollToYPosition(scrollOffset - currentVisibleHeight);
					}
				}
			} else {
				// 否则复原为0
				targetView.scrollTo(0, 0);
				if (scrollListener != null){
					scrollListener.scrollToYPosition(0);
				}
			}
			// 请求页面重新layout
			targetView.requestLayout();
			lastVisibleHeight = currentVisibleHeight;
		}
	}

	/**
	 * 获取可使用最大空间
	 */
	private int getVisibleHeight() {
		// 获取window上的可见区域
		Rect r = new Rect();
		targetView.getWindowVisibleDisplayFrame(r);
		// Height of the window area not covered by system UI or the keyboard.
		return r.bottom - r.top;
	}

	/**
	 * Stores the y position, in the same coordinates as the visible height, that must stay above
	 * the keyboard. It takes effect on the next change in visible height.
	 */
	public void dispatchTouchEvent(int scrollOffset) {
		this.scrollOffset = scrollOffset;
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public interface ScrollListener{
		void scrollToYPosition(int y);
	}
}
