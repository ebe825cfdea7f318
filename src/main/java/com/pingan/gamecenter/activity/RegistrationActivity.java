/*
 * Lets a new user register with a name, a password and a security code. On commit, the password is
 * encrypted with WanLiTongUtil. It is then sent with the app key, server id and channel id as a
 * GameRegistrationRequest. On success the returned user is logged in, and a hint dialog is shown
 * before the screen closes. The rules screen started from here reports back through onResult under
 * request code 1002, which marks the rules as agreed in the view.
 */
package com.pingan.gamecenter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.gamecenter.GameCenter;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.request.GameLoginResponse;
import com.pingan.gamecenter.request.GameRegistrationRequest;
import com.pingan.gamecenter.request.OnApiResponseListener;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.util.WanLiTongUtil;
import com.pingan.gamecenter.view.RegistrationView;
import com.pingan.gamecenter.view.titlebar.TitleBackButton;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.RequestProgressConfig;
import com.pingan.jkframe.request.Response;
import com.pingan.jkframe.util.DialogUtil;

/**
 * 注册Activity
 */
public class RegistrationActivity extends BaseGameActivity implements
		RegistrationView.OnRegistrationClickListener {

	/**
	 * 启动注册界面以获得返回结果
	 */
	public static void startRegistrationForResult(Activity activity) {
		// Request code 1001: LoginActivity.onResult and BaseWebActivity read it.
		activity.startActivityForResult(new Intent(activity,
				RegistrationActivity.class), 1001);
	}

	private RegistrationView registrationView;

	@Override
	public void onCommit(String userName, String password, String securityCode) {
		// The listener is built for each commit, so every registration attempt gets its own
		// success handler.
		OnApiResponseListener listener = new OnApiResponseListener(this) {

			@Override
			public void onRequestSuccess(Request request, Response response) {
				GameLoginResponse loginResponse = (GameLoginResponse) response;
				// The user is logged in as soon as the response arrives, before the dialog is
				// confirmed, so the login stands even if the dialog is dismissed some other way.
				GameUserManager.INSTANCE.login(loginResponse.getGameUser());
				DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// RESULT_OK and finish happen only when the hint dialog's button is
						// clicked.
						setResult(RESULT_OK);
						finish();
					}
				};
				DialogUtil.showHintDialog(RegistrationActivity.this,
						Resources.getString(StringId.registration_success),
						onClickListener);
			}
		};
		// Only the encrypted password is sent; the plain value never leaves this method.
		String encryptedPassword = WanLiTongUtil.encrypt(password);
		GameRegistrationRequest request = new GameRegistrationRequest(
				userName, encryptedPassword, securityCode, GameCenter.getAppKey(),
				GameCenter.getServerId(),GameCenter.getChannelId());
		RequestManager.INSTANCE.startRequest(listener, request,
				RequestProgressConfig.sending(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onInternalInit(Bundle savedInstanceState) {
		// Login checking is turned off because this screen is reached before any user exists.
		disableLoginCheck();
		registrationView = new RegistrationView(this);
		setContentView(registrationView);
		// The activity itself receives the view's commit callback through onCommit.
		registrationView.setOnRegistrationClickListener(this);
		TitleBackButton titleBackButton = new TitleBackButton(this,
				Resources.getString(StringId.registration));
		setTitleBarViews(null, titleBackButton);
	}

	@Override
	protected void onResult(int requestCode, int resultCode, Intent data) {
		// 1002 is the request code RegistrationRuleActivity.startRuleForResult uses; a cancelled
		// rules screen leaves the agreement state unchanged.
		if (requestCode == 1002
				&& RESULT_OK == resultCode) {
			// 用户同意注册规则后，在注册界面标记为已同意
			registrationView.agreeRule();
		}
	}
}
