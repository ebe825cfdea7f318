/*
 * Declares the contract for the two login flows named by Type: fetch a validate image, log in with
 * username, password and validate code, then read, save or remove the resulting user. Results come
 * back through the callback interfaces, and each callback is tagged with the Type of the service
 * that produced it.
 */
package com.pingan.gamecenter.login;

import android.graphics.Bitmap;

import com.pingan.jkframe.data.InheritanceMeta;
import com.pingan.jkframe.request.RequestProgressConfig;

import java.io.Serializable;

public interface LoginService {

	public static enum Type {
		WAN_LI_TONG, YI_ZHANG_TONG;
	}

	@InheritanceMeta
	public static interface LoginUser extends Serializable {

		public String getName();
	}

	public static interface LoginCallback {

		public void onLoginSuccess(Type loginType);

		public void onLoginFailure(Type loginType, String errorCode, String errorMessage);
	}

	public static interface ValidateImageCallback {

		public void onValidateImageFailure(Type loginType);

		/**
		 * The services shown fill only some of requestTime, cookie and id and pass zero or null
		 * for the rest.
		 */
		public void onValidateImageSuccess(Type loginType, Bitmap validateImage, long requestTime, String cookie, String id);
	}

	public Type getType();

	public LoginUser getUser();

	public boolean isLogin();

	public void removeUser();

	public void requestForValidateImage(final ValidateImageCallback callback);

	public void requestForLogin(String username, String password, String validateCode, LoginCallback callback);
	
	public void requestForLogin(String username, String password, String validateCode, LoginCallback callback,RequestProgressConfig progressConfig);
	

	public void saveUser(LoginUser loginUser);
}
