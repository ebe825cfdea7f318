/*
 * Callback contract for request outcomes: RequestManager's main-thread handler calls one of these
 * methods, chosen by the result kind, passing the request that was started.
 */
package com.pingan.jkframe.request;

import com.pingan.jkframe.api.ApiException;

import java.io.IOException;

public interface OnRequestResponseListener {

	/**
	 * 继承此方法继续收到成功请求回馈
	 * 
	 * @param response 服务端返回实体
	 */
	public void onRequestSuccess(Request request, Response response);

	/**
	 * 继承此方法继续收到请求API异常回馈
	 */
	public void onRequestApiError(Request request, ApiException e);

	/**
	 * 继承此方法继续收到请求网络异常回馈
	 */
	public void onRequestNetError(Request request, IOException e);
}
