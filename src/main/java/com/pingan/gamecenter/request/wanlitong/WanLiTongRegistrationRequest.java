/*
 * Signed registration request built from phone number, password and SMS code, parsed as
 * WanLiTongRegistrationResponse. The channel and regFrom parameters have no setters, so each
 * request sends their initial values.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.Response;

public class WanLiTongRegistrationRequest extends BaseWanLiTongRequest {

	private static final long serialVersionUID = 1L;

	@ApiField(paramName = "regchannel")
	private String channel = "Internet";

	/**
	 * Sent as "regfrom" with this fixed value on every request.
	 */
	@ApiField(paramName = "regfrom")
	private String regFrom = "000009990109034V";

	@ApiField(paramName = "phoneNum")
	private String phoneNumber;

	@ApiField(paramName = "password")
	private String password;

	@ApiField(paramName = "code")
	private String smsCode;

	WanLiTongRegistrationRequest() {
	}

	public WanLiTongRegistrationRequest(String phoneNumber, String password, String smsCode) {
		this.phoneNumber = phoneNumber;
		this.password = password;
		this.smsCode = smsCode;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return WanLiTongRegistrationResponse.class;
	}
}
