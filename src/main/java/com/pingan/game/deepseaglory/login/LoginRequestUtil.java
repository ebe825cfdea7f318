/*
 * Builds form POSTs to the passport and push servers. The base URLs come from ApiServiceMeta, and
 * the requests go out through the shared VolleyClient. Most public methods pass through passport,
 * which turns name/value pairs into a parameter map and skips null values. The three push methods
 * go through push, which always sends package, device and trackU. Responses come back as raw
 * strings to the caller's listeners. The one exception is getShownChannel, which parses its own
 * response into the static channel arrays.
 */
package com.pingan.game.deepseaglory.login;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.pingan.game.deepseaglory.GloryApplication;
import com.pingan.gamecenter.volley.VolleyClient;
import com.pingan.jkframe.api.ApiServiceMeta;

import java.util.HashMap;
import java.util.Map;

/**
 * 通行证（账号）服务器与推送服务器的请求。地址取自jkframe_api_meta.xml的PassportApi与PushApi，
 * 参数以表单POST，结果为JSON。监听可为null。
 */
public class LoginRequestUtil {

	/**
	 * 服务器配置的展示渠道，由getShownChannel填充；均为null时使用默认渠道
	 */
	public static String[] mainChannels;
	/**
	 * Both arrays are replaced together on each successful shownChannel response. They stay null
	 * until that response arrives.
	 */
	public static String[] otherChannels;

	/**
	 * Used only as the Gson target for the shownChannel response, so its field names must match
	 * the JSON keys.
	 */
	private static class ShownChannel {
		String[] mainChannels;
		String[] otherChannels;
	}

	/**
	 * The path is appended directly, so the PassportApi URL must end with the separator the paths
	 * expect.
	 */
	private static String passportUrl(String path) {
		return ApiServiceMeta.getApiServiceMeta("PassportApi").getUrl() + path;
	}

	/**
	 * The null argument leaves request headers unset. The listener and error listener go straight
	 * to Volley.
	 */
	private static void post(String url, Map<String, String> params, Response.Listener<String> l,
			Response.ErrorListener el) {
		VolleyClient.getInstance(GloryApplication.getInstance()).doStringPostRequest(url, null, params, l, el);
	}

	/**
	 * Takes namesAndValues as alternating name, value pairs, so its length must be even. An odd
	 * length makes the i + 1 read throw.
	 */
	private static void passport(String path, Response.Listener<String> l, Response.ErrorListener el,
			String... namesAndValues) {
		Map<String, String> params = new HashMap<>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			// A pair whose value is null is left out. For example, txzLogin with vcodeId and vcode
			// null sends only account and password.
			if (namesAndValues[i + 1] != null) {
				params.put(namesAndValues[i], namesAndValues[i + 1]);
			}
		}
		post(passportUrl(path), params, l, el);
	}

	/**
	 * Only push_content_id is optional. The other three parameters go into the map even if they
	 * are null.
	 */
	private static void push(String path, String pkg, String deviceId, String trackU, String contentId,
			Response.Listener<String> l, Response.ErrorListener el) {
		Map<String, String> params = new HashMap<>();
		params.put("packageName", pkg);
		params.put("deviceId", deviceId);
		params.put("trackU", trackU);
		if (contentId != null) {
			params.put("push_content_id", contentId);
		}
		// Push requests use the PushApi base URL, not the passport one.
		post(ApiServiceMeta.getApiServiceMeta("PushApi").getUrl() + path, params, l, el);
	}

	/**
	 * 获取登录页展示的渠道
	 */
	public static void getShownChannel() {
		// No error listener is passed, so a failed request leaves both channel arrays as they
		// were.
		passport("shownChannel", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ShownChannel shown = new Gson().fromJson(response, ShownChannel.class);
				mainChannels = shown.mainChannels;
				otherChannels = shown.otherChannels;
			}
		}, null);
	}

	/**
	 * Builds the URL string only, with no request made. The channel value goes into the query
	 * string as given.
	 */
	public static String getMainChannelLoginUrl(String channel) {
		return passportUrl("channelLogin?type=main&channel=" + channel);
	}

	public static String getOtherChannelLoginUrl(String channel) {
		return passportUrl("channelLogin?type=other&channel=" + channel);
	}

	public static void getAllChannel(Response.Listener<String> l, Response.ErrorListener el) {
		passport("channels", l, el);
	}

	/**
	 * Takes no parameters. The listener gets the raw response, which VcodeEntry models.
	 */
	public static void getImageCode(Response.Listener<String> l, Response.ErrorListener el) {
		passport("vcode", l, el);
	}

	public static void verifyVcode(String vcode, String vcodeId, Response.Listener<String> l,
			Response.ErrorListener el) {
		// The vcodeId comes from the vcode response and pairs the typed code with the image shown.
		passport("verifyVcode", l, el, "vcode", vcode, "vcodeId", vcodeId);
	}

	/**
	 * 发送短信验证码，需图形验证码
	 */
	public static void getOtp(String phone, String vcodeId, String vcode, Response.Listener<String> l,
			Response.ErrorListener el) {
		// The phone number is sent with the image code pair.
		passport("otp", l, el, "phone", phone, "vcodeId", vcodeId, "vcode", vcode);
	}

	/**
	 * 登录名是否已注册，登录名为RSA加密
	 */
	public static void validLoginName(String loginName, Response.Listener<String> l, Response.ErrorListener el) {
		passport("validLoginName", l, el, "loginName", loginName);
	}

	public static void fastPhoneRegistration(String phone, String vcodeId, String vcode, String otp,
			Response.Listener<String> l, Response.ErrorListener el) {
		// Sends the same parameters as fastPhoneLogin but to the registration endpoint.
		passport("fastPhoneRegistration", l, el, "phone", phone, "vcodeId", vcodeId, "vcode", vcode, "otp", otp);
	}

	public static void fastPhoneLogin(String phone, String vcodeId, String vcode, String otp,
			Response.Listener<String> l, Response.ErrorListener el) {
		passport("fastPhoneLogin", l, el, "phone", phone, "vcodeId", vcodeId, "vcode", vcode, "otp", otp);
	}

	/**
	 * 手机号注册，密码为RSA加密
	 */
	public static void phoneRegistration(String phone, String password, String vcodeId, String vcode, String otp,
			Response.Listener<String> l, Response.ErrorListener el) {
		passport("phoneRegistration", l, el, "phone", phone, "password", password, "vcodeId", vcodeId, "vcode",
				vcode, "otp", otp);
	}

	/**
	 * 通行证账号密码登录，密码为RSA加密；图形验证码在多次失败后才需要，否则为null
	 */
	public static void txzLogin(String account, String password, String vcodeId, String vcode,
			Response.Listener<String> l, Response.ErrorListener el) {
		passport("txzLogin", l, el, "account", account, "password", password, "vcodeId", vcodeId, "vcode", vcode);
	}

	/**
	 * 由sid获取服务信息（含ssoKey）
	 */
	public static void getServerInfo(String sid, Response.Listener<String> l, Response.ErrorListener el) {
		passport("serverInfo", l, el, "sid", sid);
	}

	/**
	 * Sends only the account. ForgetPwdEntry models this response.
	 */
	public static void resetPwdStep1(String account, Response.Listener<String> l, Response.ErrorListener el) {
		passport("resetPwd/step1", l, el, "account", account);
	}

	public static void resetPwdSendOtp(String uid, String vcodeId, String vcode, Response.Listener<String> l,
			Response.ErrorListener el) {
		// The uid comes from the step-one user in ForgetPwdEntry.
		passport("resetPwd/sendOtp", l, el, "uid", uid, "vcodeId", vcodeId, "vcode", vcode);
	}

	public static void resetPwdValidateOtp(String uid, String otp, Response.Listener<String> l,
			Response.ErrorListener el) {
		passport("resetPwd/validateOtp", l, el, "uid", uid, "otp", otp);
	}

	public static void resetPwdStep2(String uid, Response.Listener<String> l, Response.ErrorListener el) {
		// ForgetPwdEntry2 models the response, including the sign that step three needs.
		passport("resetPwd/step2", l, el, "uid", uid);
	}

	/**
	 * 重置密码，sign为第二步所得，密码为RSA加密
	 */
	public static void resetPwdStep3(String uid, String sign, String password, Response.Listener<String> l,
			Response.ErrorListener el) {
		passport("resetPwd/step3", l, el, "uid", uid, "sign", sign, "password", password);
	}

	public static void getAccessToken(String code, Response.Listener<String> l, Response.ErrorListener el) {
		// Sends the authorization code. AccessTokenEntry models the response, whose token feeds
		// getSidByAccessToken.
		passport("accessToken", l, el, "code", code);
	}

	public static void getSidByAccessToken(String accessToken, Response.Listener<String> l,
			Response.ErrorListener el) {
		// The parameter name is snake_case, unlike the other passport calls.
		passport("sidByAccessToken", l, el, "access_token", accessToken);
	}

	/**
	 * 游客账号升级为手机账号
	 */
	public static void upgradeYkToOtp(String phone, String otp, Response.Listener<String> l,
			Response.ErrorListener el) {
		passport("upgradeYkToOtp", l, el, "phone", phone, "otp", otp);
	}

	/**
	 * 手机号可否用于升级，"0049"为未注册
	 */
	public static void loginOtpValid(String phone, Response.Listener<String> l, Response.ErrorListener el) {
		passport("loginOtpValid", l, el, "phone", phone);
	}

	/**
	 * 上报设备，开通推送
	 */
	public static void PushCollectData(String pkg, String deviceId, String trackU, Response.Listener<String> l,
			Response.ErrorListener el) {
		// contentId is null here, so push_content_id is not sent.
		push("collectData", pkg, deviceId, trackU, null, l, el);
	}

	/**
	 * 拉取推送消息
	 */
	public static void PushandroidPush(String pkg, String deviceId, String trackU, Response.Listener<String> l,
			Response.ErrorListener el) {
		push("androidPush", pkg, deviceId, trackU, null, l, el);
	}

	/**
	 * 记录推送消息的点击
	 */
	public static void PushRecordCount(String pkg, String deviceId, String trackU, String contentId,
			Response.Listener<String> l, Response.ErrorListener el) {
		// Of the push calls, only this one sends push_content_id.
		push("recordCount", pkg, deviceId, trackU, contentId, l, el);
	}
}
