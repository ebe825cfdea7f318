/*
 * Abstract Response base that the WanLiTong response classes extend; it adds no members.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.request.Response;

public abstract class ApiResponse implements Response {

	private static final long serialVersionUID = 1L;

}
