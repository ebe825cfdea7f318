/*
 * Logs in through the YiZhangTong requests. The validate image arrives as text containing a JSON
 * object with an id and a base64 image, and the id is handed to the caller. Login sends the
 * username, password and code as given and stores the returned user through the base class. It
 * uses the same WANLITONG_USER entry as the other service, so both services share one stored
 * login.
 */
package com.pingan.gamecenter.login;

import android.graphics.BitmapFactory;

import com.pingan.gamecenter.encrypt.Base64;
import com.pingan.gamecenter.request.wanlitong.ValidateImageResponse;
import com.pingan.gamecenter.request.wanlitong.WanLiTongLoginResponse;
import com.pingan.gamecenter.request.wanlitong.YiZhangTongLoginRequest;
import com.pingan.gamecenter.request.wanlitong.YiZhangTongValidateImageRequest;
import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.request.OnRequestResponseListener;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.RequestProgressConfig;
import com.pingan.jkframe.request.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class YiZhangTongLoginService extends BaseLoginService {

	public static final String APP_ID = "10030";

	@Override
	public Type getType() {
		return Type.YI_ZHANG_TONG;
	}

	@Override
	public void requestForValidateImage(final ValidateImageCallback callback) {

		RequestManager.INSTANCE.startRequest(new OnRequestResponseListener() {

			@Override
			public void onRequestApiError(Request request, ApiException apiException) {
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
				if (responseByteArray != null) {
					String responseString = new String(responseByteArray);
					// A body with no "{" before a "}", such as an error page, holds no object to read.
					if (responseString.indexOf("{") < 0 || responseString.indexOf("}") < responseString.indexOf("{")) {
						callback.onValidateImageFailure(getType());
						return;
					}
					// The slice runs from the first "{" through the first "}", so only an object
					// without inner braces is read whole. For example,
					// cb({"id":"7","img":"data:image/png;base64,QUJD"}) yields just the braces and
					// the text between them.
					String json = responseString.substring(responseString.indexOf("{"), responseString.indexOf("}") + 1);
					try {
						JSONObject jsonObject = new JSONObject(json);
						// optString returns an empty string for a missing key, so a missing id or
						// img does not raise a JSONException.
						String imageId = jsonObject.optString("id");
						String base64 = jsonObject.optString("img");
						// Everything up to and including the first comma is dropped, such as a
						// data:image/png;base64, prefix. With no comma, indexOf gives -1 and the
						// +1 keeps the whole string.
						String imageData = base64.substring(base64.indexOf(",") + 1);
						byte[] imageByteArray = Base64.decode(imageData);
						// This service passes no request time or cookie, only the image id.
						callback.onValidateImageSuccess(getType(), BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length), 0, null, imageId);
					} catch (JSONException jsonException) {
						// Only a parse failure of the sliced text reaches this handler.
						callback.onValidateImageFailure(getType());
					}
				} else {
					callback.onValidateImageFailure(getType());
				}
			}
		}, new YiZhangTongValidateImageRequest());
	}

	@Override
	protected void requestLogin(String username, String password, String validateCode, final LoginCallback callback,RequestProgressConfig progressConfig ) {
		RequestManager.INSTANCE.startRequest(new OnRequestResponseListener() {

			@Override
			public void onRequestApiError(Request request, ApiException apiException) {
				if (callback != null) {
					callback.onLoginFailure(Type.YI_ZHANG_TONG, apiException.getApiError().getErrorMessage(), apiException.getApiError().getErrorMessage());
				}
			}

			@Override
			public void onRequestNetError(Request request, IOException netException) {
				if (callback != null) {
					callback.onLoginFailure(Type.YI_ZHANG_TONG, "IOException", "network error.");
				}
			}

			@Override
			public void onRequestSuccess(Request request, Response response) {
				// The response is read as a WanLiTongLoginResponse, and saveUser needs its user to
				// be a WanLiTongUser.
				WanLiTongLoginResponse loginResponse = (WanLiTongLoginResponse) response;
				saveUser(loginResponse.getUser());

				if (callback != null) {
					callback.onLoginSuccess(Type.YI_ZHANG_TONG);
				}
			}
		}, new YiZhangTongLoginRequest(username, password, validateCode),progressConfig);
	}
}
