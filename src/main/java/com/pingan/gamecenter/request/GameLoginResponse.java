/*
 * Login reply whose body holds a GameUser in user_info and a WanLiTongLoginResponse in data. It
 * also holds the response cookies through WithResponseCookies, stored and returned unchanged.
 */
package com.pingan.gamecenter.request;

import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.request.wanlitong.WanLiTongLoginResponse;
import com.pingan.jkframe.api.WithResponseCookies;

import java.io.Serializable;

public class GameLoginResponse extends BaseGameCenterResponse<GameLoginResponse.ResponseBody> implements WithResponseCookies{

	private static final long serialVersionUID = 1L;

	private String cookies;
	
	/**
	 * A body must be present; with a null body the field access throws NullPointerException, and
	 * the same holds for getWanLiTongLoginResponse.
	 */
	public GameUser getGameUser() {
		return getBody().user_info;
	}
	
	public WanLiTongLoginResponse getWanLiTongLoginResponse(){
		return getBody().data;
	}

	@Override
	public String getResponseCookies() {
		return cookies;
	}

	@Override
	public void setResponseCookies(String cookies) {
		this.cookies=cookies;
	}

	static class ResponseBody implements Serializable {

		private static final long serialVersionUID = 1L;

		private GameUser user_info;
		
		private WanLiTongLoginResponse data;
	}
}
