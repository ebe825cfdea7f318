/*
 * Signed request whose only parameter, token, joins appId, userId and timestamp into one
 * query-style string. The reply is parsed as YiZhangTongSignatureResponse.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.google.common.base.Preconditions;
import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.Response;

public class YiZhangTongSignatureRequest extends BaseWanLiTongRequest {

	private static final long serialVersionUID = 1L;

	@ApiField(paramName = "token")
	private String token;

	YiZhangTongSignatureRequest() {
	}

	public YiZhangTongSignatureRequest(String appId, String userId, String timestamp) {
		// A null part throws NullPointerException here, during construction, instead of putting
		// "null" into the token.
		Preconditions.checkNotNull(appId);
		Preconditions.checkNotNull(userId);
		Preconditions.checkNotNull(timestamp);
		// appId "a1", userId "u2", timestamp "t3" give "appId=a1&userID=u2&timestamp=t3"; values
		// are joined without URL encoding.
		token = "appId=" + appId + "&userID=" + userId + "&timestamp=" + timestamp;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return YiZhangTongSignatureResponse.class;
	}

}
