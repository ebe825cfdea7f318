/*
 * Exposes an exchange-info body through five getters, each reading one field of the nested
 * ResponseBody returned by getBody(). A null body makes any getter throw NullPointerException;
 * fields the body lacks read as null or 0.
 */
package com.pingan.gamecenter.request;

import java.io.Serializable;

public class GameExchangeInfoResponse extends BaseGameCenterResponse<GameExchangeInfoResponse.ResponseBody> {

	private static final long serialVersionUID = 1L;

	public String getGameCoinName() {
		return getBody().gameCoinName;
	}

	public long getGameCoinCount() {
		return getBody().gameCoinCount;
	}

	public long getWanlitongPoint() {
		return getBody().wanlitongPoint;
	}

	public double getFeeRate() {
		return getBody().feeRate;
	}

	public ExchangeRate getExchangeRate() {
		return getBody().exchangeRate;
	}

	/**
	 * tDChangeWLTRate points of WanLiTong give tDChangeGameRate game coins.
	 */
	public static class ExchangeRate implements Serializable {

		private static final long serialVersionUID = 1L;

		public int tDChangeWLTRate;

		public int tDChangeGameRate;
	}

	/**
	 * Private fields without setters can be filled only by reflection-based parsing; the outer
	 * getters read them directly because nested classes share private access.
	 */
	static class ResponseBody implements Serializable {

		private static final long serialVersionUID = 1L;

		private String gameCoinName;

		private long gameCoinCount;

		private long wanlitongPoint;

		private double feeRate;

		private ExchangeRate exchangeRate;
	}
}
