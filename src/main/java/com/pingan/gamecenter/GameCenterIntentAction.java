/*
 * Broadcast action names for the game centre. Each is built with the inherited
 * generateBroadcastName. The comments on the constants list the extras each broadcast carries.
 */
package com.pingan.gamecenter;

import com.pingan.jkframe.BaseIntentAction;

/**
 * 游戏中心的广播名称。
 */
public class GameCenterIntentAction extends BaseIntentAction {

	/**
	 * 下载进度，附带 OBJ_GAME_DOWNLOAD_INFO、INT_GAME_DOWNLOAD_PROGRESS（完成时还有 STRING_APKFILE_PATH）。
	 */
	public static final String BROADCAST_DOWNLOAD_PROGRESS = generateBroadcastName("BROADCAST_DOWNLOAD_PROGRESS");

	/**
	 * 游戏安装完成，附带 STRING_PACKAGE_NAME。
	 */
	public static final String BROADCAST_GAME_INSTALLED = generateBroadcastName("BROADCAST_GAME_INSTALLED");

	/**
	 * 关闭游戏中心的页面。
	 */
	public static final String BROADCAST_GAME_FINISH_ACTIVITY = generateBroadcastName("BROADCAST_GAME_FINISH_ACTIVITY");

	/**
	 * Private, because the class only holds constants.
	 */
	private GameCenterIntentAction() {
		super();
	}
}
