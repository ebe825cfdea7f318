/*
 * Login request sending userID, loginPwd, validCode and the code's timestamp, with appkey and
 * serverId; unlike the cookie form it has no channelId. Its fields match
 * GameLoginRequest.wanlitong, and its reply is parsed as GameLoginResponse.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.Response;

public class GameWanLiTongLoginRequest extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;

	@ApiField(paramName = "userID")
	private String userName;

	@ApiField(paramName = "loginPwd")
	private String password;

	@ApiField(paramName = "validCode")
	private String validateCode;

	@ApiField(paramName = "timestamp")
	private long validateCodeTimestamp;

	@ApiField
	private String appkey;

	@ApiField
	private String serverId;

	public GameWanLiTongLoginRequest(String userName, String password,
			String validateCode, long validateCodeTimestamp, String appkey,
			String serverId) {
		super();
		this.userName = userName;
		this.password = password;
		this.validateCode = validateCode;
		this.validateCodeTimestamp = validateCodeTimestamp;
		this.appkey = appkey;
		this.serverId = serverId;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameLoginResponse.class;
	}
}
