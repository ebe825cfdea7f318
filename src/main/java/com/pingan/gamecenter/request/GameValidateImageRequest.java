package com.pingan.gamecenter.request;

import com.pingan.gamecenter.request.wanlitong.ValidateImageResponse;
import com.pingan.jkframe.request.Response;

/**
 * The validate image of the game-center login; its cookies go with the next login.
 */
public class GameValidateImageRequest extends ApiRequest {

	private static final long serialVersionUID = 1L;

	@Override
	public Class<? extends Response> getResponseClass() {
		return ValidateImageResponse.class;
	}
}
