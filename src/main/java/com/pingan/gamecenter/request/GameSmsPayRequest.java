/*
 * SMS pay request sending payCode, mobile, a long amount and token, with the reply parsed as
 * GameSmsPayResponse. Besides the full constructor, a public no-argument one plus setters let
 * callers fill it field by field. The class also exposes three public string constants, TELECOM,
 * UNICOM and MOBILE.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.Response;

public class GameSmsPayRequest extends BaseGameCenterRequest {

	public static final String TELECOM = "SMS_TELECOM";

	public static final String UNICOM = "SMS_UNICOM";

	public static final String MOBILE = "SMS_MOBILE";

	@ApiField
	private String payCode;

	@ApiField
	private String mobile;

	@ApiField
	private long amount;

	@ApiField
	private String token;

	private static final long serialVersionUID = 1L;

	/**
	 * Leaves the strings null and amount 0 until the setters run.
	 */
	public GameSmsPayRequest() {
		super();
	}

	public GameSmsPayRequest(String payCode, String mobile, long amount,
			String token) {
		super();
		this.payCode = payCode;
		this.mobile = mobile;
		this.amount = amount;
		this.token = token;
	}

	public long getAmount() {
		return amount;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPayCode() {
		return payCode;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameSmsPayResponse.class;
	}

	public String getToken() {
		return token;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
