/*
 * Common base for game-center API requests: its @ApiField members add the sha1 auth type, message
 * version, app id, custString, request time and signature to each subclass's own parameters.
 * Requests run on GameRequestThread instead of ApiRequestThread, responses are decrypted by the
 * decrypter named DesEncrypter.RESPONSE_DECRYPTER_NAME, and setSignature stores a SHA1 signature
 * in sign so it is sent with the other fields.
 */
package com.pingan.gamecenter.request;

import com.pingan.gamecenter.encrypt.DesEncrypter;
import com.pingan.gamecenter.thread.GameRequestThread;
import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.api.WithEncryptedResponse;
import com.pingan.jkframe.request.RequestThread;

public abstract class BaseGameCenterRequest extends ApiRequest implements
		WithSignature, WithEncryptedResponse {

	private static final long serialVersionUID = 1L;

	@ApiField
	private String authType = "sha1";

	@ApiField
	private final String msgVersion = "1.0";

	@ApiField
	private final String reqAppId = "android_app_gamecenter";

	@ApiField
	private final String custString = null;

	/**
	 * Set once when the object is built, so a request sent later still carries its creation time.
	 */
	@ApiField
	private final long reqTime = System.currentTimeMillis();

	@ApiField
	private String sign;

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return GameRequestThread.class;
	}

	@Override
	public String getResponseDecrypterName() {
		return DesEncrypter.RESPONSE_DECRYPTER_NAME;
	}

	@Override
	public String getSignKey() {
		return "SIGN_KEY_PLACEHOLDER";
	}

	@Override
	public WithSignature.Type getType() {
		return WithSignature.Type.SHA1;
	}

	@Override
	public void setSignature(String signature) {
		sign = signature;
	}
}
