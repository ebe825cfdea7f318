package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.ApiError;

/**
 * A game-center error: the rspCode and rspDescription of a response that did not succeed.
 */
public class GameCenterApiError extends ApiError {

	private static final long serialVersionUID = 1L;

	private String errorCode;

	public GameCenterApiError(String errorCode, String errorMessage) {
		super(errorMessage);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
