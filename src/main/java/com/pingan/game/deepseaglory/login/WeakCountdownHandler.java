/*
 * Drives a 60-second countdown on the main looper. countDown resets the counter and posts message
 * 0 at once. Each message then reports the remaining seconds and schedules the next one a second
 * later. At zero it reports that the button is enabled again. Because the callback is held weakly,
 * a collected callback ends the chain.
 */
package com.pingan.game.deepseaglory.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 短信验证码倒计时：每秒回调一次剩余秒数，结束后恢复按钮。只弱引用回调，不阻止界面回收。
 */
public class WeakCountdownHandler extends Handler {

	private static final int SECONDS = 60;
	private final WeakReference<CountdownCallback> callback;
	private int remaining;

	public WeakCountdownHandler(CountdownCallback callback) {
		// Tied to the main looper, so updateStatus always runs on the UI thread, whichever thread
		// builds the handler.
		super(Looper.getMainLooper());
		this.callback = new WeakReference<>(callback);
	}

	/**
	 * 开始倒计时，重新开始时取消上一次
	 */
	public void countDown() {
		// Dropping any pending tick first stops two chains from running at twice the rate.
		removeMessages(0);
		remaining = SECONDS;
		sendEmptyMessage(0);
	}

	@Override
	public void handleMessage(Message msg) {
		CountdownCallback cb = callback.get();
		// Once the callback is gone, no further message is posted, so the countdown stops for
		// good.
		if (cb == null) {
			return;
		}
		// Starting at 60, the UI shows 60s down to 1s. After 1s, remaining is 0, and the next
		// message re-enables the button with no new message sent.
		if (remaining > 0) {
			cb.updateStatus(false, remaining + "s");
			remaining--;
			sendEmptyMessageDelayed(0, 1000);
		} else {
			cb.updateStatus(true, "重新获取");
		}
	}
}
