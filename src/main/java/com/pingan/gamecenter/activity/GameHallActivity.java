/*
 * Game hall screen: creates a GameHallView, sets it as the content view, then starts loading the
 * hall.
 */
package com.pingan.gamecenter.activity;

import android.os.Bundle;

import com.pingan.gamecenter.view.GameHallView;

public class GameHallActivity extends BaseWebActivity {
	private GameHallView gameHallView;

	@Override
	protected void onInternalInit(Bundle savedInstanceState) {
		gameHallView = new GameHallView(this);
		setContentView(gameHallView);
		gameHallView.loadGameHall();
	}

}
