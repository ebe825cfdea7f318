package com.pingan.gamecenter.request;

import java.io.Serializable;

public class GamePayResponse extends BaseGameCenterResponse<GamePayResponse.ResponseBody> {

	private static final long serialVersionUID = 1L;

	/**
	 * The order still to pay through Alipay; null when the payment is done.
	 */
	public String getOrderId() {
		return getBody().orderId;
	}

	/**
	 * Cents to pay through Alipay.
	 */
	public long getPayAmount() {
		return getBody().payAmount;
	}

	public double getAmount() {
		return getBody().amount;
	}

	static class ResponseBody implements Serializable {

		private static final long serialVersionUID = 1L;

		private String orderId;

		private long payAmount;

		private double amount;
	}
}
