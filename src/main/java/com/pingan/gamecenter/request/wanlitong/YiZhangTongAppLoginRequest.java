/*
 * Unsigned login request that sends a signature and server date computed by the caller, not
 * produced through WithSignature. The reply is kept as raw bytes.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.pingan.gamecenter.request.ApiRequest;
import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.BytesResponse;
import com.pingan.jkframe.request.Response;

public class YiZhangTongAppLoginRequest extends ApiRequest {

	private static final long serialVersionUID = 1L;

	@ApiField(paramName = "backFormat")
	private String backFormat;

	@ApiField(paramName = "appId")
	private String appId;

	@ApiField(paramName = "userID")
	private String userId;

	@ApiField(paramName = "loginPwd")
	private String password;

	@ApiField(paramName = "validCode")
	private String validateCode;

	@ApiField(paramName = "signature")
	private String signature;

	/**
	 * The caller's server date goes out under the "timestamp" parameter name, the same key that
	 * YiZhangTongSignatureRequest puts in its token.
	 */
	@ApiField(paramName = "timestamp")
	private String serverDate;

	YiZhangTongAppLoginRequest() {

	}

	public YiZhangTongAppLoginRequest(String appId, String userId, String password, String validateCode,
			String signature, String serverDate) {
		// Only this constructor sets backFormat; the no-arg constructor leaves it null.
		backFormat = "json";
		this.appId = appId;
		this.userId = userId;
		this.password = password;
		this.validateCode = validateCode;
		this.signature = signature;
		this.serverDate = serverDate;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return BytesResponse.class;
	}

}
