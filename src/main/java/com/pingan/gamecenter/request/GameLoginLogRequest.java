/*
 * Login-log request sending appkey, token, serverId, nickname and a fixed type of 3, with the
 * reply parsed as GameLoginLogResponse.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.Response;

public class GameLoginLogRequest extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;

	@ApiField
	private String token;

	@ApiField
	private String appkey;

	@ApiField
	private String serverId;

	@ApiField
	private String nickname;

	@ApiField
	private int type = 3;

	/**
	 * Takes appkey before token, the reverse of GameExchangeRequest's order.
	 */
	public GameLoginLogRequest(String appkey, String token, String serverId,
			String nickname) {
		super();
		this.appkey = appkey;
		this.token = token;
		this.serverId = serverId;
		this.nickname = nickname;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameLoginLogResponse.class;
	}
}
