/*
 * Exposes a login log id read from the response body; an absent id reads as the int default 0.
 */
package com.pingan.gamecenter.request;

import java.io.Serializable;

public class GameLoginLogResponse extends BaseGameCenterResponse<GameLoginLogResponse.ResponseBody> {

	private static final long serialVersionUID = 1L;

	public int getLoginLogId() {
		return getBody().loginLogId;
	}

	static class ResponseBody implements Serializable {

		private static final long serialVersionUID = 1L;

		private int loginLogId;
	}
}
