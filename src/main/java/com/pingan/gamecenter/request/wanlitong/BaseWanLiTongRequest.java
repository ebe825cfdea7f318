/*
 * Shared base for signed requests: every subclass inherits an authType parameter fixed at "md5"
 * and a sign parameter filled through setSignature. getType and getSignKey tell the signing step
 * which algorithm and key to use.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.pingan.gamecenter.request.ApiRequest;
import com.pingan.gamecenter.request.WithSignature;
import com.pingan.jkframe.api.ApiField;

public abstract class BaseWanLiTongRequest extends ApiRequest implements WithSignature {

	private static final long serialVersionUID = 1L;

	@ApiField
	private String authType = "md5";

	@ApiField
	private String sign;

	@Override
	public String getSignKey() {
		return "YOUR_SIGN_KEY";
	}

	@Override
	public Type getType() {
		return WithSignature.Type.MD5;
	}

	@Override
	public void setSignature(String signature) {
		this.sign = signature;
	}
	
}
