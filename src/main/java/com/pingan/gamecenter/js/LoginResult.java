/*
 * Immutable login outcome made only by two factories: success pairs true with the given user, and
 * failure pairs false with a null user.
 */
package com.pingan.gamecenter.js;

import com.pingan.gamecenter.data.GameUser;

/**
 * 登录结果，以JSON交给页面的 PAG_CALLBACK_login 与 isLogin。
 */
public class LoginResult {

	private final boolean success;

	private final GameUser user;

	private LoginResult(boolean success, GameUser user) {
		this.success = success;
		this.user = user;
	}

	public static LoginResult success(GameUser user) {
		return new LoginResult(true, user);
	}

	public static LoginResult failure() {
		return new LoginResult(false, null);
	}
}
