/*
 * Exposes the order id held in the response body, returned unchanged and null when the body has
 * none.
 */
package com.pingan.gamecenter.request;

import java.io.Serializable;

public class GameRechargeInpouringResponse extends BaseGameCenterResponse<GameRechargeInpouringResponse.ResponseBody> {

	private static final long serialVersionUID = 1L;

	public String getOrderId() {
		return getBody().orderId;
	}

	static class ResponseBody implements Serializable {

		private static final long serialVersionUID = 1L;

		private String orderId;
	}
}
