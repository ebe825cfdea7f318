/*
 * Carries the code and state from a successful WeChat authorization from WXEntryActivity to its
 * subscriber. Both fields are immutable.
 */
package com.pingan.game.deepseaglory.event;

/**
 * 微信登录授权成功事件，由WXEntryActivity发出，主界面把code和state交给H5页面。
 */
public class WXLoginEvent {

	private final String code;

	private final String state;

	public WXLoginEvent(String code, String state) {
		this.code = code;
		this.state = state;
	}

	public String getCode() {
		return code;
	}

	public String getState() {
		return state;
	}
}
