/*
 * Exposes a single send flag from the response, false unless the response sets it.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.pingan.gamecenter.request.ApiResponse;

public class WanLiTongRegistrationSmsResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;

	private boolean send;

	public boolean isSend() {
		return send;
	}
}
