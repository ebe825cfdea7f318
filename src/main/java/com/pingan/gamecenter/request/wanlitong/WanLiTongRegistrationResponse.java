/*
 * Registration result holding an error code, a message and a member id, all read-only here.
 * isSuccess is true only when the code is exactly "00", so a missing code counts as failure.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.pingan.gamecenter.data.MemberId;
import com.pingan.gamecenter.request.ApiResponse;

public class WanLiTongRegistrationResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;

	private String errorCode;

	private String errorMessage;
	
	private MemberId memberId;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public MemberId getMemberId() {
		return memberId;
	}

	public boolean isSuccess() {
		return "00".equals(errorCode);
	}
}
