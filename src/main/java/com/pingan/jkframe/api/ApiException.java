/*
 * Unchecked exception carrying an ApiError, with the error's message as its own; a null error is
 * allowed and gives a null message.
 */
package com.pingan.jkframe.api;

/**
 * 接口返回错误时抛出，携带{@link ApiError}。
 */
public class ApiException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final ApiError apiError;

	public ApiException(ApiError apiError) {
		super(apiError == null ? null : apiError.getErrorMessage());
		this.apiError = apiError;
	}

	public ApiError getApiError() {
		return apiError;
	}
}
