/*
 * Signed request that sends the client's date under the "timestamp" parameter and parses the reply
 * as YiZhangTongServerTimeResponse.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.Response;

public class YiZhangTongServerTimeRequest extends BaseWanLiTongRequest {

	private static final long serialVersionUID = 1L;

	@ApiField(paramName = "timestamp")
	private String clientDate;

	YiZhangTongServerTimeRequest() {
	}

	public YiZhangTongServerTimeRequest(String clientDate) {
		this.clientDate = clientDate;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return YiZhangTongServerTimeResponse.class;
	}

}
