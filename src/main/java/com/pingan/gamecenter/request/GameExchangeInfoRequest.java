/*
 * Request carrying token, appkey and serverId, whose reply is parsed as GameExchangeInfoResponse;
 * signing, thread and decryption come from BaseGameCenterRequest.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.Response;

public class GameExchangeInfoRequest extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;

	@ApiField
	private String token;

	@ApiField
	private String appkey;

	@ApiField
	private String serverId;

	public GameExchangeInfoRequest(String token, String appkey, String serverId) {
		super();
		this.token = token;
		this.appkey = appkey;
		this.serverId = serverId;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameExchangeInfoResponse.class;
	}

}
