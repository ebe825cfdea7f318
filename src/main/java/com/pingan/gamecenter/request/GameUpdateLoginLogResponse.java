/*
 * The body class has no fields, so this response exposes nothing beyond its base class.
 */
package com.pingan.gamecenter.request;

import java.io.Serializable;

public class GameUpdateLoginLogResponse extends BaseGameCenterResponse<GameUpdateLoginLogResponse.ResponseBody> {

	private static final long serialVersionUID = 1L;

	static class ResponseBody implements Serializable {

		private static final long serialVersionUID = 1L;
	}
}
