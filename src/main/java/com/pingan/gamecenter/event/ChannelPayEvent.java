/*
 * An immutable event that carries the pay-parameter JSON as an unparsed string. Subscribers must
 * parse the string themselves.
 */
package com.pingan.gamecenter.event;

/**
 * 渠道支付事件，携带页面传来的支付参数（JSON）。
 */
public class ChannelPayEvent {

	private final String paramsJson;

	public ChannelPayEvent(String paramsJson) {
		this.paramsJson = paramsJson;
	}

	public String getParamsJson() {
		return paramsJson;
	}
}
