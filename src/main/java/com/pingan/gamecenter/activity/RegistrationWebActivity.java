/*
 * Registers a user through a web page instead of a native form. The page's URL comes from the API
 * service entry "GameRegistrationWebUrl". When the page runs its script callback, the JSON it
 * passes is parsed into a GameUser, which is logged in, and the screen closes with RESULT_OK.
 */
package com.pingan.gamecenter.activity;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.view.GameCenterWebView;
import com.pingan.jkframe.api.ApiServiceMeta;
import com.pingan.jkframe.gson.GsonFactory;

public class RegistrationWebActivity extends BaseWebActivity implements
		GameCenterWebView.OnGameCenterExecuteJsListener {
	public static final String TAG = RegistrationWebActivity.class
			.getSimpleName();

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onExecuteJs(String json) {
		// the JSON carries the user token, so it is not written to the log
		Log.i(TAG, "RegistrationJson received");

		Gson gson = new GsonFactory().create();
		// The JSON is parsed with the project's configured Gson, so the field mapping follows
		// GsonFactory rather than Gson defaults.
		GameUser user = gson.fromJson(json, GameUser.class);
		GameUserManager.INSTANCE.login(user);
		setResult(RESULT_OK);
		// Registration and login both finish in this one callback, so the caller sees RESULT_OK
		// only after a user is stored.
		finish();
	}

	@Override
	protected void onInternalInit(Bundle savedInstanceState) {
		GameCenterWebView gameCenterWebView = new GameCenterWebView(this);
		setContentView(gameCenterWebView);
		String url = ApiServiceMeta.getApiServiceMeta(
				"GameRegistrationWebUrl").getUrl();
		// The URL and the JS listener are set before loadUrl, so the page loads with its callback
		// already connected.
		gameCenterWebView.setUrl(url);
		gameCenterWebView.setOnListener(this);
		gameCenterWebView.loadUrl();
	}
}
