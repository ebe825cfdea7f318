/*
 * Signed login request carrying user name, password, validation code and a long timestamp. The
 * timestamp goes out under the same "timestamp" parameter name that WanLiTongValidateImageRequest
 * uses. The reply is parsed as WanLiTongLoginResponse.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.google.common.base.Objects;
import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.Response;

public class WanLiTongLoginRequest extends BaseWanLiTongRequest {

	private static final long serialVersionUID = 1L;

	@ApiField(paramName = "uname")
	private String userName;

	@ApiField(paramName = "psw")
	private String password;

	@ApiField(paramName = "validCode")
	private String validateCode;

	/**
	 * Stays 0 when the package-private no-arg constructor is used.
	 */
	@ApiField(paramName = "timestamp")
	private long validateImageTimestamp;

	WanLiTongLoginRequest() {
	}

	public WanLiTongLoginRequest(String userName, String password, String validateCode, long validateImageTimestamp) {
		this.userName = userName;
		this.password = password;
		this.validateCode = validateCode;
		this.validateImageTimestamp = validateImageTimestamp;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return WanLiTongLoginResponse.class;
	}

	@Override
	public String toString() {
		// A set password prints as "******" and a null one as null, so its length is never shown;
		// the timestamp is left out.
		return Objects.toStringHelper(this).add("userName", userName).add("password", password == null ? null : "******")
				.add("validateCode", validateCode).toString();
	}
}
