/*
 * Models the sidByAccessToken response. The session id sits inside the nested Result.
 */
package com.pingan.game.deepseaglory.login.entry;

/**
 * 由访问令牌换取的会话id
 */
public class SessionIdEntry {
	private String errorCode;
	private Result result;

	public String getErrorCode() {
		return errorCode;
	}

	public Result getResult() {
		return result;
	}

	/**
	 * Null when the response has no result object, so check it before calling getSession_id.
	 */
	public static class Result {
		private String session_id;

		public String getSession_id() {
			return session_id;
		}
	}
}
