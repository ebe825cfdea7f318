/*
 * Unsigned request sending an appId and an assert text. Its reply is parsed with
 * WanLiTongLoginResponse, the same type that WanLiTongLoginRequest uses.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.pingan.gamecenter.request.ApiRequest;
import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.Response;

public class YiZhangTongLoginCallbackRequest extends ApiRequest {

	private static final long serialVersionUID = 1L;

	@ApiField(paramName = "appId")
	private String appId;

	/**
	 * assert is a reserved word in Java, so the field has another name while the parameter stays
	 * "assert".
	 */
	@ApiField(paramName = "assert")
	private String assertText;

	YiZhangTongLoginCallbackRequest() {
	}

	public YiZhangTongLoginCallbackRequest(String appId, String assertText) {
		this.appId = appId;
		this.assertText = assertText;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return WanLiTongLoginResponse.class;
	}

}
