/*
 * Exposes one double rate from the nested body through getRNBChangeTelSMSRate. An absent value
 * reads 0.0, and a null body throws NullPointerException.
 */
package com.pingan.gamecenter.request;

import java.io.Serializable;

public class GameSmsPayExchangeRateResponse extends BaseGameCenterResponse<GameSmsPayExchangeRateResponse.ResponseBody> {

	private static final long serialVersionUID = 1L;

	/**
	 * Yuan of telephone charge for one yuan.
	 */
	public double getRNBChangeTelSMSRate() {
		return getBody().rnbChangeTelSMSRate;
	}

	static class ResponseBody implements Serializable {

		private static final long serialVersionUID = 1L;

		private double rnbChangeTelSMSRate;
	}
}
