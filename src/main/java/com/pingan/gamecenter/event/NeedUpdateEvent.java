/*
 * Immutable carrier of three update values: a version code, a second int and a download URL. Each
 * is stored unchanged and read back by its getter, and nothing is validated, so zero, negative
 * numbers or a null URL pass straight through.
 */
package com.pingan.gamecenter.event;

/**
 * 应用升级事件，参数顺序与页面的 upgradeMessage(versionCode, forceUpdate, url) 相同。
 */
public class NeedUpdateEvent {

	private final int serviceVersionCode;

	private final int whetherLoginSuccess;

	private final String downLoadUrl;

	public NeedUpdateEvent(int serviceVersionCode, int whetherLoginSuccess, String downLoadUrl) {
		this.serviceVersionCode = serviceVersionCode;
		this.whetherLoginSuccess = whetherLoginSuccess;
		this.downLoadUrl = downLoadUrl;
	}

	public int getServiceVersionCode() {
		return serviceVersionCode;
	}

	public int getWhetherLoginSuccess() {
		return whetherLoginSuccess;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}
}
