/*
 * Carries one signature string from the response, returned unchanged and null when absent.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.pingan.gamecenter.request.ApiResponse;

public class YiZhangTongSignatureResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;

	private String signature;

	public String getSignature() {
		return signature;
	}
}
