/*
 * Base for serializable requests; each subclass names the worker class that runs it and its
 * response type.
 */
package com.pingan.jkframe.request;

import java.io.Serializable;

public abstract class Request implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract Class<? extends RequestThread> getRequestThreadClass();

	public abstract Class<? extends Response> getResponseClass();

}
