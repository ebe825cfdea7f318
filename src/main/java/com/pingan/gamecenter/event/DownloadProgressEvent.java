/*
 * An immutable event that carries a download's info and its current percentage.
 */
package com.pingan.gamecenter.event;

import com.pingan.gamecenter.manager.GamePackageManager;

/**
 * 下载进度事件，progress为0到100的百分比。
 */
public class DownloadProgressEvent {

	private final GamePackageManager.DownLoadGameInfo downloadInfo;

	/**
	 * A percentage from 0 to 100, not a byte count. The constructor does not check the range.
	 */
	private final int progress;

	public DownloadProgressEvent(GamePackageManager.DownLoadGameInfo downloadInfo, int progress) {
		this.downloadInfo = downloadInfo;
		this.progress = progress;
	}

	public GamePackageManager.DownLoadGameInfo getDownloadInfo() {
		return downloadInfo;
	}

	public int getProgress() {
		return progress;
	}
}
