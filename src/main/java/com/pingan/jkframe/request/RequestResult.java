/*
 * Serializable outcome a worker posts to the main thread, carrying the request class that keys
 * RequestManager's maps. Each factory sets the kind plus either the response or the exception,
 * leaving the other field null; the constructor is private so only these factories create results.
 */
package com.pingan.jkframe.request;

import com.pingan.jkframe.api.ApiException;

import java.io.Serializable;

public class RequestResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Key under which RequestThread stores the result in the Bundle and RequestManager reads it
	 * back.
	 */
	public static final String BUNDLE_NAME = "bundle.name.RequestResult";

	public static enum Result {
		SUCCESS, API_ERROR, NET_ERROR
	}

	/**
	 * The request's class, used by the handler to find and remove the matching listener and
	 * request.
	 */
	private final Class<?> requestType;

	private Response response;

	private Exception exception;

	private Result result;

	private RequestResult(Class<?> requestType) {
		this.requestType = requestType;
	}

	public static RequestResult apiError(Class<?> requestType, ApiException e) {
		RequestResult result = new RequestResult(requestType);
		result.result = Result.API_ERROR;
		result.exception = e;
		return result;
	}

	public Exception getException() {
		return exception;
	}

	public Class<?> getRequestType() {
		return requestType;
	}

	public Response getResponse() {
		return response;
	}

	public Result getResult() {
		return result;
	}

	/**
	 * Accepts any Exception, but RequestThread passes an IOException here, which RequestManager
	 * casts to for NET_ERROR.
	 */
	public static RequestResult netError(Class<?> requestType, Exception e) {
		RequestResult result = new RequestResult(requestType);
		result.result = Result.NET_ERROR;
		result.exception = e;
		return result;
	}

	public static RequestResult success(Class<?> requestType, Response response) {
		RequestResult result = new RequestResult(requestType);
		result.result = Result.SUCCESS;
		result.response = response;
		return result;
	}

}
