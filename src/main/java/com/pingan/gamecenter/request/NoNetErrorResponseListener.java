/*
 * Response listener that answers a network error with a two-button dialog on the inherited
 * gameActivity. The positive button calls the subclass's onRetry and the negative one finishes the
 * activity, so subclasses only decide how to resend.
 */
package com.pingan.gamecenter.request;

import com.pingan.gamecenter.activity.BaseGameActivity;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.util.DialogUtil;

import java.io.IOException;

public abstract class NoNetErrorResponseListener extends
		OnApiResponseListener {

	/**
	 * The three texts are read once, when the class is loaded, and reused for every dialog.
	 */
	private static final String netErrorText = Resources
			.getString(StringId.error_net_error);

	private static final String retryText = Resources.getString(StringId.retry);
	
	private static final String cancelText=Resources.getString(StringId.cancel);

	public NoNetErrorResponseListener(BaseGameActivity activity) {
		super(activity);
	}

	@Override
	public void onRequestNetError(Request request, IOException e) {
		DialogUtil.showTwoButtonDialog(gameActivity, netErrorText,
				retryText,cancelText, new DialogUtil.OnTwoButtonDialogListener() {

					@Override
					public void onNegativeButtonClicked() {
						gameActivity.finish();
					}

					@Override
					public void onPositiveButtonClicked() {
						onRetry();
					}
				});
	}

	/**
	 * Called from the positive button; subclasses resend their request here.
	 */
	protected abstract void onRetry();

}
