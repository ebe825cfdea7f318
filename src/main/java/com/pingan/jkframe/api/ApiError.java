/*
 * Serializable holder of one user-facing message, with three shared static instances for internal,
 * decryption and parsing failures. The message field has no setter, so only the constructor or
 * reflection-based parsing sets it.
 */
package com.pingan.jkframe.api;

import java.io.Serializable;

/**
 * 接口错误信息。服务端的错误实体继承此类，由Gson从错误响应中解析。
 */
public class ApiError implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final ApiError INTERNAL_ERROR = new ApiError("服务器内部错误，请稍后重试");

	public static final ApiError DECRYPTION_ERROR = new ApiError("数据解密失败");

	public static final ApiError GSON_ERROR = new ApiError("数据解析失败");

	private String errorMessage;

	public ApiError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * @return 展示给用户的错误信息
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
}
