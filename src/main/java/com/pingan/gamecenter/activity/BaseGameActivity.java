/*
 * Base for game screens that need a logged-in user: after the subclass initializes, it either
 * reports login success or starts the login screen, and it relays activity results to the
 * subclass. A callback registered through the static helper is shared by all instances and fired
 * at most once by postResult.
 */
package com.pingan.gamecenter.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.jkframe.activity.BaseActivity;

public abstract class BaseGameActivity extends BaseActivity {

	private static ActivityResultCallback resultCallback;
	private static int callbackRequestCode;

	/**
	 * A null callback is ignored, leaving any earlier registered callback in place.
	 */
	protected static void processActivityCallback(int requestCode, ActivityResultCallback callback) {
		if (callback != null) {
			callbackRequestCode = requestCode;
			resultCallback = callback;
		}
	}

	private boolean loginCheckDisabled;

	protected void disableLoginCheck() {
		this.loginCheckDisabled = true;
	}

	public boolean isDisableLoginCheck() {
		return loginCheckDisabled;
	}

	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1000 is handled as the login result: on failure the screen closes and onResult
		// is not called.
		switch (requestCode) {
			case 1000:
				if (resultCode == RESULT_OK) {
					onLoginSuccess();
				} else {
					finish();
					return;
				}
				break;
		}
		onResult(requestCode, resultCode, data);
	}

	@Override
	protected final void onInit(Bundle savedInstanceState) {
		onInternalInit(savedInstanceState);
		// onInternalInit runs first so a subclass can call disableLoginCheck before this check.
		if (!loginCheckDisabled) {
			if (GameUserManager.INSTANCE.isLogin()) {
				onLoginSuccess();
			} else {
				startForLogin();
			}
		}
	}

	protected abstract void onInternalInit(Bundle savedInstanceState);

	protected void onLoginSuccess() {}

	protected void onResult(int requestCode, int resultCode, Intent data) {}

	protected void postResult(int resultCode) {
		postResult(resultCode, null);
	}

	protected void postResult(int resultCode, Intent data) {
		setResult(resultCode, data);
		if (resultCallback != null) {
			resultCallback.onResult(callbackRequestCode, resultCode, data);
			resultCallback = null;
		}
	}

	public void startForLogin() {
		LoginActivity.startLoginForResult(this);
	}

}
