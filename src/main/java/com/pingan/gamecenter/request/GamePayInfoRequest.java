/*
 * Queries pay options by sending token, appkey and a long amount, with the reply parsed as
 * GamePayInfoResponse.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.Response;

/**
 * 查询支付项
 * 
 */
public class GamePayInfoRequest extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;

	@ApiField
	private String token;

	@ApiField
	private String appkey;

	@ApiField
	private long amount;

	public GamePayInfoRequest(String token, String appkey, long amount) {
		super();
		this.token = token;
		this.appkey = appkey;
		this.amount = amount;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GamePayInfoResponse.class;
	}
}
