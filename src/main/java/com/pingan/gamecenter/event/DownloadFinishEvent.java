/*
 * An immutable event that pairs a download's info with whether the package finished downloading.
 */
package com.pingan.gamecenter.event;

import com.pingan.gamecenter.manager.GamePackageManager;

/**
 * 下载结束事件，success表示安装包是否已下载完整。
 */
public class DownloadFinishEvent {

	private final GamePackageManager.DownLoadGameInfo downloadInfo;

	/**
	 * When this is false, the package is not complete, so subscribers should not try to install
	 * it.
	 */
	private final boolean success;

	public DownloadFinishEvent(GamePackageManager.DownLoadGameInfo downloadInfo, boolean success) {
		this.downloadInfo = downloadInfo;
		this.success = success;
	}

	public GamePackageManager.DownLoadGameInfo getDownloadInfo() {
		return downloadInfo;
	}

	public boolean isSuccess() {
		return success;
	}
}
