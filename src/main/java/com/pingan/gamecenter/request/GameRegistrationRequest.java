/*
 * Registration request sending the phone number as phoneNum, password, the SMS code as code,
 * appkey, serverId and channelId. Its reply is parsed as GameLoginResponse, the type the login
 * requests use, so a registration result is read the same way as a login result.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.Response;

public class GameRegistrationRequest extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;

	@ApiField(paramName = "phoneNum")
	private String phoneNumber;

	@ApiField
	private String password;

	@ApiField(paramName = "code")
	private String smsCode;

	@ApiField
	private String appkey;
	
	@ApiField
	private String serverId;
	
	@ApiField
	private String channelId;

	/**
	 * Package-private no-argument constructor leaves every field null.
	 */
	GameRegistrationRequest() {
	}

	public GameRegistrationRequest(String phoneNumber, String password,
			String smsCode, String appkey,String serverId,String channelId) {
		this.phoneNumber = phoneNumber;
		this.password = password;
		this.smsCode = smsCode;
		this.appkey = appkey;
		this.serverId=serverId;
		this.channelId=channelId;
	}

	public String getPassword() {
		return password;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameLoginResponse.class;
	}

	public String getSmsCode() {
		return smsCode;
	}
}
