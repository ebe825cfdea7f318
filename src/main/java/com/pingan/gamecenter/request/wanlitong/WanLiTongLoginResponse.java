/*
 * Holds the WanLiTongUser from a login response and returns that same object, null when the
 * response has none.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.pingan.gamecenter.data.WanLiTongUser;
import com.pingan.gamecenter.request.ApiResponse;

public class WanLiTongLoginResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;

	private WanLiTongUser user;

	public WanLiTongUser getUser() {
		return user;
	}
}
