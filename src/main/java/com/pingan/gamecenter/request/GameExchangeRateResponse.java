/*
 * Exposes the body's single int rate through getRnbChangeTDRate. A body that omits it reads 0, and
 * a null body throws NullPointerException.
 */
package com.pingan.gamecenter.request;

import java.io.Serializable;

public class GameExchangeRateResponse extends BaseGameCenterResponse<GameExchangeRateResponse.ResponseBody> {

	private static final long serialVersionUID = 1L;

	/**
	 * TD coins given for one yuan.
	 */
	public int getRnbChangeTDRate() {
		return getBody().rnbChangeTDRate;
	}

	static class ResponseBody implements Serializable {

		private static final long serialVersionUID = 1L;

		private int rnbChangeTDRate;
	}
}
