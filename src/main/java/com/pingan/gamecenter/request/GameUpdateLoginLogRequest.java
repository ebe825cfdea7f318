/*
 * Updates the login log entry with the int loginLogId, sent with appkey and token; the reply is
 * parsed as GameUpdateLoginLogResponse.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.Response;

public class GameUpdateLoginLogRequest extends BaseGameCenterRequest{

	private static final long serialVersionUID = 1L;
	
	@ApiField
	private String token;
	
	@ApiField
	private String appkey;
	
	@ApiField
	private int loginLogId;
	
	/**
	 * appkey comes before token, as in GameLoginLogRequest.
	 */
	public GameUpdateLoginLogRequest(String appkey,String token,int loginLogId){
		this.appkey=appkey;
		this.token=token;
		this.loginLogId=loginLogId;
	}
	
	@Override
	public Class<? extends Response> getResponseClass() {
		return GameUpdateLoginLogResponse.class;
	}

}
