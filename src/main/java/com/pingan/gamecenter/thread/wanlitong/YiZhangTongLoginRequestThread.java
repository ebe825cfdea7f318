/*
 * Runs a four-step account login as one blocking sequence, on a worker thread or called directly.
 * First it fetches a server time, stamping the request with the local time. It then asks for a
 * signature over the app id, user name and that server time. Next it sends the app login with the
 * credentials, the signature and the time, and reads back raw JSON. The JSON's appId and assert go
 * into a callback request whose response is the final result. internalRun turns a null result into
 * an INTERNAL_ERROR message and anything else into a success message.
 */
package com.pingan.gamecenter.thread.wanlitong;

import android.os.Handler;

import com.pingan.gamecenter.http.ApiServiceClientManager;
import com.pingan.gamecenter.login.YiZhangTongLoginService;
import com.pingan.gamecenter.request.wanlitong.WanLiTongLoginResponse;
import com.pingan.gamecenter.request.wanlitong.YiZhangTongAppLoginRequest;
import com.pingan.gamecenter.request.wanlitong.YiZhangTongLoginCallbackRequest;
import com.pingan.gamecenter.request.wanlitong.YiZhangTongLoginRequest;
import com.pingan.gamecenter.request.wanlitong.YiZhangTongServerTimeRequest;
import com.pingan.gamecenter.request.wanlitong.YiZhangTongServerTimeResponse;
import com.pingan.gamecenter.request.wanlitong.YiZhangTongSignatureRequest;
import com.pingan.gamecenter.request.wanlitong.YiZhangTongSignatureResponse;
import com.pingan.gamecenter.thread.ApiRequestThread;
import com.pingan.jkframe.api.ApiError;
import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.request.BytesResponse;
import com.pingan.jkframe.request.Request;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class YiZhangTongLoginRequestThread extends ApiRequestThread {
	
	/**
	 * Shared by every call and every thread, so each use formats with a clone instead of this
	 * instance, because SimpleDateFormat keeps mutable state.
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);

	public YiZhangTongLoginRequestThread(Handler handler, Request request) {
		super(handler, request);
	}

	/**
	 * Each step feeds the next, so the order cannot change: the server time goes into the
	 * signature and login requests, and the signature into the login. Only the JSON parsing step
	 * sits inside the try; failures from the client calls are not caught here.
	 */
	public static WanLiTongLoginResponse execute(YiZhangTongLoginRequest request){
		final String userName = request.getUserName();
		final String password = request.getPassword();
		final String validateCode = request.getValidateCode();
		
		// The local clock is sent in the pattern above; the date the server returns, not this one,
		// is used in both later requests.
		YiZhangTongServerTimeRequest yiZhangTongServerTimeRequest = new YiZhangTongServerTimeRequest(((DateFormat) dateFormat.clone()).format(new Date()));
		// Only the server-time and signature requests pass through signRequest; the app-login and
		// callback requests are sent as built.
		signRequest(yiZhangTongServerTimeRequest);
		YiZhangTongServerTimeResponse yiZhangTongServerTimeResponse = (YiZhangTongServerTimeResponse) ApiServiceClientManager.INSTANCE.getClient().execute(yiZhangTongServerTimeRequest);
		final String serverTime = yiZhangTongServerTimeResponse.getDate();
		
		YiZhangTongSignatureRequest yiZhangTongSignatureRequest = new YiZhangTongSignatureRequest(YiZhangTongLoginService.APP_ID, userName, serverTime);
		signRequest(yiZhangTongSignatureRequest);
		YiZhangTongSignatureResponse yiZhangTongSignatureResponse = (YiZhangTongSignatureResponse) ApiServiceClientManager.INSTANCE.getClient().execute(yiZhangTongSignatureRequest);
		
		YiZhangTongAppLoginRequest yiZhangTongAppLoginRequest = new YiZhangTongAppLoginRequest(YiZhangTongLoginService.APP_ID, userName, password, validateCode, yiZhangTongSignatureResponse.getSignature(), serverTime);
		BytesResponse yiZhangTongAppLoginResponse = (BytesResponse) ApiServiceClientManager.INSTANCE.getClient().execute(yiZhangTongAppLoginRequest);
		
		String appId = null;
		String assertText = null;
		try {
			// The login reply is a BytesResponse, decoded as UTF-8 text before it is parsed.
			JSONObject jsonObject = new JSONObject(new String(yiZhangTongAppLoginResponse.getBytes(), "UTF-8"));
			String status = jsonObject.getString("status");
			// data is optional and is read before status is checked. When it is absent, appId and
			// assertText stay null. When it is present but lacks either key, getString throws and
			// the method returns null.
			JSONObject data = jsonObject.optJSONObject("data");
			if (data != null){
				appId = data.getString("appId");
				assertText = data.getString("assert");
			}
			// Anything other than the exact string "success" fails the login, as does any
			// exception above (a missing status, bad JSON).
			if (!"success".equals(status)){
				return null;
			}
		}catch (Exception e) {
			return null;
		}

		// Reached only on success. A success reply with no data object still gets here, and builds
		// the callback with null appId and assertText.
		YiZhangTongLoginCallbackRequest yiZhangTongLoginCallbackRequest = new YiZhangTongLoginCallbackRequest(appId, assertText);
		return (WanLiTongLoginResponse) ApiServiceClientManager.INSTANCE.getClient().execute(yiZhangTongLoginCallbackRequest);
	}

	@Override
	protected void internalRun() {
		// The cast requires the thread to have been built with a YiZhangTongLoginRequest.
		YiZhangTongLoginRequest loginRequest = (YiZhangTongLoginRequest)getRequest();
		WanLiTongLoginResponse loginResponse = execute(loginRequest);
		if (loginResponse == null){
			sendApiErrMessage(new ApiException(ApiError.INTERNAL_ERROR));
		}else{
			sendSuccessMessage(loginResponse);
		}
	}

}
