/*
 * Configures a single-line text view in its one constructor so that overlong text scrolls as a
 * marquee. The isFocused override lets the scrolling run without real focus.
 */
package com.pingan.jkframe.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 单行跑马灯文本，文字过长时始终滚动显示。
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 makes the marquee repeat without limit rather than a fixed number of times.
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * 跑马灯只在获得焦点时滚动，这里始终视为获得焦点。
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
