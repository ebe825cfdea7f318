/*
 * An account user that meets LoginService.LoginUser by its name. The member and login ids have no
 * setters here.
 */
package com.pingan.gamecenter.data;

import com.pingan.gamecenter.login.LoginService;

/**
 * 万里通账户用户。
 */
public class WanLiTongUser implements LoginService.LoginUser {

	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * Both ids are MemberId, so they are serializable through BaseId.
	 */
	private MemberId memberId;

	private MemberId loginId;

	@Override
	public String getName() {
		return name;
	}

	public MemberId getMemberId() {
		return memberId;
	}

	public MemberId getLoginId() {
		return loginId;
	}
}
