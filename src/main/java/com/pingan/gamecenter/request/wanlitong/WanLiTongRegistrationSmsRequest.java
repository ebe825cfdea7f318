/*
 * Signed request that sends a phone number with sendType set to "SMSCode" by the public
 * constructor. The no-arg constructor leaves both fields null. The reply is parsed as
 * WanLiTongRegistrationSmsResponse.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.Response;

public class WanLiTongRegistrationSmsRequest extends BaseWanLiTongRequest {

	private static final long serialVersionUID = 1L;

	@ApiField(paramName = "phoneNum")
	private String phoneNumber;

	@ApiField(paramName = "sendType")
	private String sendType;

	WanLiTongRegistrationSmsRequest() {
	}

	public WanLiTongRegistrationSmsRequest(String phoneNumber) {
		this.phoneNumber = phoneNumber;
		this.sendType = "SMSCode";
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return WanLiTongRegistrationSmsResponse.class;
	}

}
