package com.pingan.gamecenter.request;

import java.io.Serializable;

public class GameSmsPayResponse extends BaseGameCenterResponse<GameSmsPayResponse.ResponseBody> {

	private static final long serialVersionUID = 1L;

	/**
	 * The text of the SMS that pays the order.
	 */
	public String getSms() {
		return getBody().sms;
	}

	static class ResponseBody implements Serializable {

		private static final long serialVersionUID = 1L;

		private String sms;
	}
}
