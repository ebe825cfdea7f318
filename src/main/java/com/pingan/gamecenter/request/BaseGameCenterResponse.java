/*
 * Base response holding a head with code and description and a typed body; success means the
 * head's code equals "0000".
 */
package com.pingan.gamecenter.request;

import java.io.Serializable;

public abstract class BaseGameCenterResponse<T extends Serializable> extends
		ApiResponse {

	private static final long serialVersionUID = 1L;

	public static final String SUCCESS = "0000";

	private GameResponseHead head;

	private T body;

	/**
	 * Sets a new head with the SUCCESS code and the given body, so isSuccess then returns true.
	 */
	protected void fakeSuccess(T body) {
		this.head = new GameResponseHead();
		this.head.rspCode = SUCCESS;
		this.body = body;
	}

	protected T getBody() {
		return body;
	}

	public String getMessage() {
		// With no head, both getters return null and isSuccess returns false.
		return head != null ? head.rspDescription : null;
	}

	public String getStatusCode() {
		return head != null ? head.rspCode : null;
	}

	public boolean isSuccess() {
		return head != null && SUCCESS.equals(head.rspCode);
	}

}
