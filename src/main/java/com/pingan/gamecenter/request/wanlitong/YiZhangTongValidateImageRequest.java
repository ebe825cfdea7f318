package com.pingan.gamecenter.request.wanlitong;

import com.pingan.gamecenter.request.ApiRequest;
import com.pingan.jkframe.request.Response;

/**
 * Not signed; the response is text holding the image id and the image as a Base64 data URL.
 */
public class YiZhangTongValidateImageRequest extends ApiRequest {

	private static final long serialVersionUID = 1L;

	@Override
	public Class<? extends Response> getResponseClass() {
		return ValidateImageResponse.class;
	}
}
