/*
 * Unsigned request that sends only a long timestamp and expects a ValidateImageResponse, which
 * holds raw bytes plus cookies. getTimestamp returns the value it sent, so a caller can pass it on
 * to WanLiTongLoginRequest, which also takes a long timestamp.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.google.common.base.Objects;
import com.pingan.gamecenter.request.ApiRequest;
import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.Response;

public class WanLiTongValidateImageRequest extends ApiRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * Unlike the other requests here, this class has no no-arg constructor.
	 */
	public WanLiTongValidateImageRequest(long validateImageTimestamp) {
		this.validateImageTimestamp = validateImageTimestamp;

	}

	@ApiField(paramName = "timestamp")
	private long validateImageTimestamp;

	@Override
	public Class<? extends Response> getResponseClass() {
		return ValidateImageResponse.class;
	}

	public long getTimestamp() {
		return validateImageTimestamp;
	}

	@Override
	public String toString() {
		return Objects.toStringHelper(this).add("validateImageTimestamp", validateImageTimestamp).toString();
	}

}
