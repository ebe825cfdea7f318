/*
 * Exposes one flag through isRegistered, read from the registed field; it is false unless the
 * response sets it.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.pingan.gamecenter.request.ApiResponse;

public class WanLiTongCheckUserResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;

	private boolean registed;

	public boolean isRegistered() {
		return registed;
	}
}
