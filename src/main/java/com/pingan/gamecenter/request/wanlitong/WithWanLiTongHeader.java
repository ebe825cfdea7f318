/*
 * Names of the header keys for member id and login id.
 */
package com.pingan.gamecenter.request.wanlitong;

public interface WithWanLiTongHeader {

	public static final String HEADER_MEMBER_ID = "memberId";

	public static final String HEADER_LOGIN_ID = "loginId";
}
