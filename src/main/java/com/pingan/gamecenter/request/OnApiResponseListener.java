/*
 * Turns failed API and network calls into user-facing reactions for a game activity. Server errors
 * become toasts, while session-related error codes log the user out and start login. Subclasses
 * still supply the success callback from OnRequestResponseListener. Both failure callbacks here
 * use the activity passed to the constructor as their toast context.
 */
package com.pingan.gamecenter.request;

import com.pingan.gamecenter.activity.BaseGameActivity;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.jkframe.api.ApiError;
import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.request.OnRequestResponseListener;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.util.ToastUtil;

import java.io.IOException;

public abstract class OnApiResponseListener implements OnRequestResponseListener {
	
	protected BaseGameActivity gameActivity;

	public OnApiResponseListener(BaseGameActivity gameActivity) {
		this.gameActivity = gameActivity;
	}

	/**
	 * True only for "100", "101" and "102"; a null code gives false, because equals is called on
	 * the literal.
	 */
	private boolean isLoginErrorCode(String errorCode) {
		return "101".equals(errorCode) || "100".equals(errorCode) || "102".equals(errorCode);
	}

	@Override
	public void onRequestApiError(Request request, ApiException apiException) {
		ApiError error = apiException.getApiError();
		if (error instanceof GameCenterApiError) {
			GameCenterApiError gameCenterApiError = (GameCenterApiError) error;
			// When the activity disables the login check, these codes fall through to the toast
			// branch instead, shown as for example "101 message".
			if (!gameActivity.isDisableLoginCheck() && isLoginErrorCode(gameCenterApiError.getErrorCode())) {
				// Clears the signed-in user before the activity starts its login flow.
				GameUserManager.INSTANCE.logout();
				gameActivity.startForLogin();
			} else {
				ToastUtil.showText(gameActivity,
						gameCenterApiError.getErrorCode() + " " + gameCenterApiError.getErrorMessage());
			}

		} else {
			// Errors of any other type show only their message, with no code in front.
			ToastUtil.showText(gameActivity, error.getErrorMessage());
		}
	}
	@Override
	public void onRequestNetError(Request request, IOException e) {
		// Every IOException shows the same localized text; details of the exception are not
		// displayed.
		ToastUtil.showText(gameActivity, Resources.getString(StringId.error_net_error));
	}
}
