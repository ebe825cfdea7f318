package com.pingan.gamecenter.event;

import com.pingan.gamecenter.manager.GamePackageManager;

/**
 * 下载进度事件，process为0到100的百分比。
 */
public class DownloadProgressEvent {

	private final GamePackageManager.DownLoadGameInfo downloadInfo;

	private final int process;

	public DownloadProgressEvent(GamePackageManager.DownLoadGameInfo downloadInfo, int process) {
		this.downloadInfo = downloadInfo;
		this.process = process;
	}

	public GamePackageManager.DownLoadGameInfo getDownloadInfo() {
		return downloadInfo;
	}

	public int getProcess() {
		return process;
	}
}
