/*
 * Login request sending userID, loginPwd, validCode and the image id as validCodeId, plus appkey,
 * serverId and channelId, with the reply parsed as GameLoginResponse. Its fields match
 * GameLoginRequest.yizhangtong, which also carries an image id with the validate code.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.Response;

public class GameYiZhangTongLoginRequest extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;

	@ApiField(paramName = "userID")
	private String userName;

	@ApiField(paramName = "loginPwd")
	private String password;

	@ApiField(paramName = "validCode")
	private String validateCode;

	@ApiField(paramName = "validCodeId")
	private String imageId;

	@ApiField
	private String appkey;

	@ApiField
	private String serverId;
	
	@ApiField
	private String channelId;

	public GameYiZhangTongLoginRequest(String userName, String password,
			String validateCode, String imageId, String appkey, String serverId,String channelId) {
		super();
		this.userName = userName;
		this.password = password;
		this.validateCode = validateCode;
		this.imageId = imageId;
		this.appkey = appkey;
		this.serverId = serverId;
		this.channelId=channelId;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameLoginResponse.class;
	}

}
