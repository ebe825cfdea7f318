/*
 * Asks for an SMS code for the number sent as phoneNum, with the reply parsed as
 * GameSmsCodeResponse.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.Response;

public class GameSmsCodeRequest extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;

	@ApiField(paramName = "phoneNum")
	private String phoneNumber;

	/**
	 * Package-private no-argument constructor leaves the number null.
	 */
	GameSmsCodeRequest() {
	}

	public GameSmsCodeRequest(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameSmsCodeResponse.class;
	}

}
