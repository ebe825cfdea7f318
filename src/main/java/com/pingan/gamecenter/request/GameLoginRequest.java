/*
 * Login request that, outside its package, is built only through static factories, each fixing a
 * LoginService.Type and the credentials it needs. wanlitong and wanlitong2 both use WAN_LI_TONG
 * but differ in carrying a validate-code timestamp or a cookie string; yizhangtong uses
 * YI_ZHANG_TONG with an image id. Fields a factory leaves unset stay null or 0. Unlike the other
 * requests here it extends Request directly and names GameLoginRequestThread as its thread.
 */
package com.pingan.gamecenter.request;

import com.pingan.gamecenter.login.LoginService;
import com.pingan.gamecenter.thread.GameLoginRequestThread;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestThread;
import com.pingan.jkframe.request.Response;

public class GameLoginRequest extends Request {

	private static final long serialVersionUID = 1L;

	private String userName;

	private String password;

	private String validateCode;

	private long validateCodeTimestamp;
	
	private String imageId;
	
	private String cookies;
	
	private LoginService.Type type;
	
	/**
	 * Private, so callers outside the package must go through a factory.
	 */
	private GameLoginRequest(LoginService.Type type){
		this.type=type;
	}
	
	/**
	 * Example: wanlitong("u", "p", "1234", t) gives type WAN_LI_TONG with timestamp t, and imageId
	 * and cookies null.
	 */
	public static GameLoginRequest wanlitong(String userName,String password,String validateCode,long validateCodeTimestamp){
		GameLoginRequest re=new GameLoginRequest(LoginService.Type.WAN_LI_TONG);
		re.userName=userName;
		re.password=password;
		re.validateCode=validateCode;
		re.validateCodeTimestamp=validateCodeTimestamp;
		return re;
	}
	
	/**
	 * Same type as wanlitong, but carries cookies instead of a timestamp, which stays 0.
	 */
	public static GameLoginRequest wanlitong2(String userName,String password,String validateCode,String cookies){
		GameLoginRequest re=new GameLoginRequest(LoginService.Type.WAN_LI_TONG);
		re.userName=userName;
		re.password=password;
		re.validateCode=validateCode;
		re.cookies=cookies;
		return re;
	}
	
	/**
	 * Carries an image id instead of a timestamp or cookies.
	 */
	public static GameLoginRequest yizhangtong(String userName,String password,String validateCode,String imageId){
		GameLoginRequest re=new GameLoginRequest(LoginService.Type.YI_ZHANG_TONG);
		re.userName=userName;
		re.password=password;
		re.validateCode=validateCode;
		re.imageId=imageId;
		return re;
	}
	
	/**
	 * Package-private no-argument constructor leaves type and every field unset.
	 */
	GameLoginRequest(){}

	public String getCookies() {
		return cookies;
	}

	public String getImageId() {
		return imageId;
	}

	public String getPassword() {
		return password;
	}

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return GameLoginRequestThread.class;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		// Returns null: no response class is named for this request.
		return null;
	}

	public LoginService.Type getType() {
		return type;
	}

	public String getUserName() {
		return userName;
	}

	public String getValidateCode() {
		return validateCode;
	}

	public long getValidateCodeTimestamp() {
		return validateCodeTimestamp;
	}
}
