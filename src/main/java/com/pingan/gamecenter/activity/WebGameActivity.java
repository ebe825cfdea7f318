/*
 * Hosts an HTML5 online game in a full-screen GameView. The URL travels in the "STRING_GAME_URL"
 * extra set by startForWebGame and is read in onInternalInit.
 */
package com.pingan.gamecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.pingan.gamecenter.view.GameView;
import com.pingan.jkframe.util.LogUtil;

/**
 * webGame,支持h5网游
 */
public class WebGameActivity extends BaseWebActivity {

	/**
	 * 启动webGame
	 */
	public static void startForWebGame(Context context, String gameUrl) {
		Intent intent = new Intent(context, WebGameActivity.class);
		intent.putExtra("STRING_GAME_URL", gameUrl);
		// Uses plain startActivity, so any Context can launch the game without waiting for a
		// result.
		context.startActivity(intent);
	}

	private GameView gameView;

	@Override
	protected void onInternalInit(Bundle savedInstanceState) {
		String url = getIntent().getStringExtra("STRING_GAME_URL");
		// A null or empty URL only logs a warning; no content view is set, and the screen stays
		// empty.
		if (url != null && !url.equals("")) {
			gameView = new GameView(this);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The explicit MATCH_PARENT layout params make the game fill the whole window.
			setContentView(gameView, layoutParams);
			gameView.loadGame(url);
		} else {
			LogUtil.w("gameUrl should not be null or empty.");
		}
	}
}
