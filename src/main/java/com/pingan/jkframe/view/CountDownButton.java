/*
 * A button that disables itself while a CountDownTimer runs, then re-enables and restores its
 * earlier text when the timer finishes. Each tick and the finish are passed on to an optional
 * listener.
 */
package com.pingan.jkframe.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.pingan.jkframe.util.Clock;

public class CountDownButton extends Button {
	private OnCountDownListener countDownListener;
	private CharSequence originalText;

	public void setOnCountDownListener(OnCountDownListener listener) {
		countDownListener = listener;
	}

	public CountDownButton(Context context) {
		super(context);
	}

	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CountDownButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void startCountDown(long millisInFuture) {
		startCountDown(millisInFuture, Clock.ONE_SECOND_MS);
	}

	public void startCountDown(long millisInFuture, long countDownInterval) {
		// The null check runs on every callback, so a listener set after the countdown has started
		// still gets the later ticks and the finish.
		new CountDownTimer(millisInFuture, countDownInterval) {

			@Override
			public void onFinish() {
				setEnabled(true);
				setText(originalText);
				if (countDownListener != null) {
					countDownListener.onFinish();
				}

			}

			@Override
			public void onTick(long millisUntilFinished) {
				if (countDownListener != null) {
					countDownListener.onTick(millisUntilFinished);
				}
			}
		}.start();
		// The text is captured here and restored in onFinish. Nothing in this class changes the
		// text during ticks, so any countdown label has to come from the caller or the listener.
		setEnabled(false);
		originalText = getText();
	}

	/**
	 * Callbacks relayed from the running CountDownTimer.
	 */
	public static interface OnCountDownListener {
		public void onTick(long millisUntilFinished);

		public void onFinish();
	}
}
