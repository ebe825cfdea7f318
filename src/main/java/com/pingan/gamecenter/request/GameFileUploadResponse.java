/*
 * Exposes the body's iconList map as the same map object rather than a copy, so a caller's changes
 * show through later calls.
 */
package com.pingan.gamecenter.request;

import java.io.Serializable;
import java.util.Map;

public class GameFileUploadResponse extends BaseGameCenterResponse<GameFileUploadResponse.ResponseBody> {

	private static final long serialVersionUID = 1L;

	public Map<String, String> getIconList() {
		return getBody().iconList;
	}

	static class ResponseBody implements Serializable {

		private static final long serialVersionUID = 1L;

		private Map<String, String> iconList;
	}
}
