/*
 * Carries the server time as an unparsed string; getDate returns it unchanged, null when absent.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.pingan.gamecenter.request.ApiResponse;

public class YiZhangTongServerTimeResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * The server time, "yyyy-MM-dd HH:mm:ss".
	 */
	private String date;

	public String getDate() {
		return date;
	}
}
