/*
 * Field-free request whose only job is to name GameSmsPayExchangeRateResponse as the class its
 * response maps to.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.request.Response;

public class GameSmsPayExchangeRateRequest extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameSmsPayExchangeRateResponse.class;
	}
}
