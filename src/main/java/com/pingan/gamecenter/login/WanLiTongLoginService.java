/*
 * Logs in through the WanLiTong request pair. requestForValidateImage fetches a validate image and
 * stamps requestTime, and requestLogin sends an encrypted password together with that same
 * timestamp. The image call should therefore come first on the same instance; otherwise the login
 * carries 0 or the time of an older image. On success, the response's user is saved through the
 * base class before the callback fires.
 */
package com.pingan.gamecenter.login;

import android.graphics.BitmapFactory;

import com.pingan.gamecenter.request.GameValidateImageRequest;
import com.pingan.gamecenter.request.wanlitong.ValidateImageResponse;
import com.pingan.gamecenter.request.wanlitong.WanLiTongLoginRequest;
import com.pingan.gamecenter.request.wanlitong.WanLiTongLoginResponse;
import com.pingan.gamecenter.util.WanLiTongUtil;
import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.request.OnRequestResponseListener;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.RequestProgressConfig;
import com.pingan.jkframe.request.Response;

import java.io.IOException;

public class WanLiTongLoginService extends BaseLoginService {

	private long requestTime;

	@Override
	public Type getType() {
		return Type.WAN_LI_TONG;
	}

	@Override
	public void requestForValidateImage(final ValidateImageCallback callback) {
		// The time is taken before the request starts and kept in the field, so the later login
		// request carries the same value that is handed to the callback.
		this.requestTime = System.currentTimeMillis();

		GameValidateImageRequest request = new GameValidateImageRequest();
		RequestManager.INSTANCE.startRequest(new OnRequestResponseListener() {

			@Override
			public void onRequestApiError(Request request, ApiException apiException) {
				// API and network errors both collapse into one failure call with no detail, and
				// callback is not null-checked here, unlike in requestLogin.
				callback.onValidateImageFailure(getType());
			}

			@Override
			public void onRequestNetError(Request request, IOException netException) {
				callback.onValidateImageFailure(getType());
			}

			@Override
			public void onRequestSuccess(Request request, Response response) {
				ValidateImageResponse gameResponse = (ValidateImageResponse) response;

				byte[] responseByteArray = gameResponse.getBytes();
				// Only a null body counts as failure. A body that is not a decodable image still
				// reaches onValidateImageSuccess, with the null bitmap that BitmapFactory returns.
				if (responseByteArray != null) {
					// The response cookies go to the caller, and the id argument is always null
					// for this service.
					callback.onValidateImageSuccess(getType(), BitmapFactory.decodeByteArray(responseByteArray, 0, responseByteArray.length), requestTime, gameResponse.getResponseCookies(), null);
				} else {
					callback.onValidateImageFailure(getType());
				}
			}
		}, request);
	}

	@Override
	protected void requestLogin(String username, String password, String validateCode, final LoginCallback callback,RequestProgressConfig progressConfig ) {
		String encryptedPassword = WanLiTongUtil.encrypt(password);
		final WanLiTongLoginRequest request = new WanLiTongLoginRequest(username, encryptedPassword, validateCode, requestTime);
		RequestManager.INSTANCE.startRequest(new OnRequestResponseListener() {

			@Override
			public void onRequestApiError(Request request, ApiException apiException) {
				if (callback != null) {
					// The API error message is passed as both the error code and the message.
					callback.onLoginFailure(Type.WAN_LI_TONG, apiException.getApiError().getErrorMessage(), apiException.getApiError().getErrorMessage());
				}
			}

			@Override
			public void onRequestNetError(Request request, IOException netException) {
				if (callback != null) {
					callback.onLoginFailure(Type.WAN_LI_TONG, "IOException", "network error.");
				}
			}

			@Override
			public void onRequestSuccess(Request request, Response response) {
				WanLiTongLoginResponse loginResponse = (WanLiTongLoginResponse) response;
				// onLoginSuccess fires even if the save fails, so isLogin reflects only a save
				// that succeeded.
				saveUser(loginResponse.getUser());

				if (callback != null) {
					callback.onLoginSuccess(Type.WAN_LI_TONG);
				}
			}
		}, request,progressConfig);
	}
}
