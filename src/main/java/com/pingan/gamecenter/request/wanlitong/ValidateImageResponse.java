/*
 * Byte-array response that also keeps the response cookies as a single string. The string is set
 * through setResponseCookies and read back by getResponseCookies. The package-private no-arg
 * constructor leaves the cookies unset.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.pingan.jkframe.api.WithResponseCookies;
import com.pingan.jkframe.request.BytesResponse;

public class ValidateImageResponse extends BytesResponse implements WithResponseCookies {

	private static final long serialVersionUID = 1L;
	
	private String cookies;

	ValidateImageResponse() {
	}

	public ValidateImageResponse(byte[] bytes) {
		super(bytes);
	}

	@Override
	public String getResponseCookies() {
		return cookies;
	}

	@Override
	public void setResponseCookies(String cookies) {
		this.cookies = cookies;
	}

}
