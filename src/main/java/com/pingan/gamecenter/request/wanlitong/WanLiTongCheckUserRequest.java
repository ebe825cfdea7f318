/*
 * Signed request that sends an id together with its type, parsed as WanLiTongCheckUserResponse.
 * The only public way to build one is phoneNumber, which fixes the type to "mobile".
 */
package com.pingan.gamecenter.request.wanlitong;

import com.google.common.base.Objects;
import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.Response;

public class WanLiTongCheckUserRequest extends BaseWanLiTongRequest {

	private static final long serialVersionUID = 1L;

	@ApiField(paramName = "id")
	private String id;

	@ApiField(paramName = "type")
	private String idType;

	public static WanLiTongCheckUserRequest phoneNumber(String id) {
		WanLiTongCheckUserRequest request = new WanLiTongCheckUserRequest();
		request.id = id;
		request.idType = "mobile";
		return request;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return WanLiTongCheckUserResponse.class;
	}

	@Override
	public String toString() {
		// Neither field is masked, so the phone number appears in full in logs built from
		// toString.
		return Objects.toStringHelper(this).add("id", id).add("idType", idType).toString();
	}
}
