/*
 * WanLiTong login request sending the user name, password and validate code as userID, loginPwd
 * and validCode, plus cookies, appkey, serverId and channelId. Its fields match
 * GameLoginRequest.wanlitong2, which also carries cookies instead of a timestamp, and its reply is
 * parsed as GameLoginResponse.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.Response;

public class GameWanLiTongLogin2Request extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;

	@ApiField(paramName = "userID")
	private String userName;

	@ApiField(paramName = "loginPwd")
	private String password;

	@ApiField(paramName = "validCode")
	private String validateCode;

	@ApiField(paramName = "cookies")
	private String cookies;

	@ApiField
	private String appkey;

	@ApiField
	private String serverId;
	
	@ApiField
	private String channelId;

	public GameWanLiTongLogin2Request(String userName, String password,
			String validateCode, String cookies, String appkey, String serverId,String channelId) {
		super();
		this.userName = userName;
		this.password = password;
		this.validateCode = validateCode;
		this.cookies = cookies;
		this.appkey = appkey;
		this.serverId = serverId;
		this.channelId=channelId;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameLoginResponse.class;
	}

}
