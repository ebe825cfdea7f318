/*
 * Upload request sending the token as a parameter and the file field as a file part named
 * "avatar", with the reply parsed as GameFileUploadResponse.
 */
package com.pingan.gamecenter.request;

import com.google.common.base.Objects;
import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.api.FileField;
import com.pingan.jkframe.request.Response;

public class GameFileUploadRequest extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;
	
	@ApiField
	private String token;

	@FileField(paramName="avatar")
	private String file;
	
	/**
	 * Package-private no-argument constructor leaves token and file null.
	 */
	GameFileUploadRequest() {}
	
	public GameFileUploadRequest(String token,String file){
		this.token=token;
		this.file=file;
	}

	public String getImage() {
		return file;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameFileUploadResponse.class;
	}

	/**
	 * Shows only file; the token is left out.
	 */
	@Override
	public String toString() {
		return Objects.toStringHelper(this).add("file", file).toString();
	}
}
