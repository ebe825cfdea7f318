/*
 * The body class is empty, so this response adds no data to what its base class holds.
 */
package com.pingan.gamecenter.request;

import java.io.Serializable;

public class GameSmsCodeResponse extends BaseGameCenterResponse<GameSmsCodeResponse.ResponseBody> {

	private static final long serialVersionUID = 1L;

	static class ResponseBody implements Serializable {

		private static final long serialVersionUID = 1L;
	}
}
