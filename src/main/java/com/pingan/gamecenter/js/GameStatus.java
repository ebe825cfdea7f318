/*
 * Immutable per-package game state, created only through six static factories that each fix the
 * status string and pair it with matching numbers. progress is 0 for non, waiting and failed, 100
 * for downloaded and installed, and the caller's value for downloading. versionCode is -1 in every
 * case except installed.
 */
package com.pingan.gamecenter.js;

/**
 * 游戏状态，以JSON交给页面的 PAG_CALLBACK_gameStatus。
 */
public class GameStatus {

	public static final String STATUS_NON = "non";
	public static final String STATUS_WAITING = "waiting";
	public static final String STATUS_DOWNLOADING = "downloading";
	public static final String STATUS_DOWNLOADED = "downloaded";
	public static final String STATUS_FAILED = "failed";
	public static final String STATUS_INSTALLED = "installed";

	private final String packageName;

	private final String status;

	// 下载进度（0-100），仅downloading时有意义
	private final int progress;

	// 已安装的版本号，仅installed时有意义
	private final int versionCode;

	/**
	 * Private, so the factories below are the only way to pair a status with its progress and
	 * versionCode.
	 */
	private GameStatus(String packageName, String status, int progress, int versionCode) {
		this.packageName = packageName;
		this.status = status;
		this.progress = progress;
		this.versionCode = versionCode;
	}

	public static GameStatus non(String packageName) {
		return new GameStatus(packageName, STATUS_NON, 0, -1);
	}

	public static GameStatus waiting(String packageName) {
		return new GameStatus(packageName, STATUS_WAITING, 0, -1);
	}

	/**
	 * progress is stored unchecked, so a caller passing 120 gets 120.
	 */
	public static GameStatus downloading(String packageName, int progress) {
		return new GameStatus(packageName, STATUS_DOWNLOADING, progress, -1);
	}

	public static GameStatus downloaded(String packageName) {
		return new GameStatus(packageName, STATUS_DOWNLOADED, 100, -1);
	}

	public static GameStatus failed(String packageName) {
		return new GameStatus(packageName, STATUS_FAILED, 0, -1);
	}

	public static GameStatus installed(String packageName, int versionCode) {
		// progress is 100 here as in downloaded, so only status and versionCode tell the two
		// apart.
		return new GameStatus(packageName, STATUS_INSTALLED, 100, versionCode);
	}
}
