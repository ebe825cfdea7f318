/*
 * Plain Request, not an ApiRequest, holding user name, password and validation code with no
 * ApiField parameters. The framework is pointed at YiZhangTongLoginRequestThread to run it. The
 * values are exposed only through getters.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.pingan.gamecenter.thread.wanlitong.YiZhangTongLoginRequestThread;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestThread;
import com.pingan.jkframe.request.Response;

public class YiZhangTongLoginRequest extends Request {

	private static final long serialVersionUID = 1L;

	private String userName;

	private String password;

	private String validateCode;

	YiZhangTongLoginRequest() {
	}

	public YiZhangTongLoginRequest(String userName, String password, String validateCode) {
		this.userName = userName;
		this.password = password;
		this.validateCode = validateCode;
	}

	public String getPassword() {
		return password;
	}

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return YiZhangTongLoginRequestThread.class;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		// No response class is declared for this request.
		return null;
	}

	public String getUserName() {
		return userName;
	}

	public String getValidateCode() {
		return validateCode;
	}

}
