// Stand-in for the account (passport) server of LoginRequestUtil: the /passport/ requests of the native login screens, answered in JSON.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;

/**
 * Passport accounts (by uid), image codes (by vcodeId), sessions (sid) and the codes and tokens
 * of the web pages (SMS verification, channel login), new on every start of the stand-in. SMS
 * codes and the last image code live in State, where StandInServer lets a test read them.
 */
public final class AccountApi implements HttpHandler {

	/** Wrong passwords after which a login needs the image code. */
	static final int PWD_ERROR_VALID_COUNT = 3;
	/** Where the login web pages end; LoginWebFragment intercepts it. */
	private static final String CALLBACK = "https://m.portal.example/paguc.login";
	private static final String[][] CHANNELS = { { "yiqianbao", "壹钱包" }, { "qq", "QQ" }, { "weibo", "微博" } };

	private static final class Passport {
		final String uid = State.next("U");
		String name;
		String phone;
		String password;
		int failures;
		boolean smsVerify;
		boolean resetVerified;
		String sign;
	}

	private static final Random random = new Random();
	private static Map<String, Passport> passports;
	private static Map<String, String> imageCodes;
	private static Map<String, String> sessions;
	private static Map<String, String> pageCodes;
	private static Set<String> verifiedCodes;
	private static Map<String, String> tokens;

	AccountApi() {
		synchronized (AccountApi.class) {
			passports = new HashMap<>();
			imageCodes = new HashMap<>();
			sessions = new HashMap<>();
			pageCodes = new HashMap<>();
			verifiedCodes = new HashSet<>();
			tokens = new HashMap<>();
		}
	}

	/** An account that logs in by name or phone; smsVerify: its password logins need SMS verification on the web. */
	public static synchronized void addAccount(String name, String phone, String password, boolean smsVerify) {
		Passport passport = add(name, phone, password);
		passport.smsVerify = smsVerify;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Call call = new Call(exchange);
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getHttpContext().getPath();
		synchronized (AccountApi.class) {
			if (call.path.equals("channelLogin") || call.path.startsWith("smsVerify")) {
				call.reply(200, "text/html; charset=utf-8", page(call).getBytes(StandardCharsets.UTF_8));
			} else if (call.path.equals("channelAuth")) {
				Passport passport = find(call.param("channel") + "_user");
				if (passport == null) {
					passport = add(call.param("channel") + "_user", null, null);
				}
				call.reply(302, "text/plain", new byte[0], "Location", CALLBACK + "?sid=" + session(passport));
			} else {
				call.replyJson(200, answer(call, base));
			}
		}
	}

	private static Object answer(Call call, String base) {
		Passport passport = find(call.param("phone"));
		String phone = call.param("phone");
		switch (call.path) {
		case "shownChannel":
			return map("mainChannels", new String[] { CHANNELS[0][0] }, "otherChannels",
					new String[] { CHANNELS[1][0], CHANNELS[2][0] });
		case "channels": {
			Object[] channels = new Object[CHANNELS.length];
			for (int i = 0; i < CHANNELS.length; i++) {
				channels[i] = map("channel", CHANNELS[i][0], "name", CHANNELS[i][1]);
			}
			return map("errorCode", "0000", "channels", channels);
		}
		case "vcode": {
			String vcodeId = State.next("V");
			String code = State.newImageCode(vcodeId);
			imageCodes.put(vcodeId, code);
			return map("vcodeId", vcodeId, "vcodeImg",
					"data:image/png;base64," + Base64.getEncoder().encodeToString(Captcha.png(code)));
		}
		case "verifyVcode":
			return map("errorCode", "0000", "valid", imageCodeOk(call));
		case "otp":
			if (!imageCodeOk(call)) {
				return map("returnId", "0052", "message", "图形验证码错误");
			}
			return State.sendSms(phone) ? map("returnId", "00", "message", "发送成功")
					: map("returnId", "0051", "message", "手机号码有误");
		case "validLoginName":
			return map("errorCode", "0000", "exist", find(decrypt(call.param("loginName"))) != null);
		case "loginOtpValid":
			return passport == null ? map("errorCode", "0049") : map("errorCode", "0050", "exist", true);
		case "fastPhoneLogin":
			if (!imageCodeOk(call)) {
				return error("0052", "图形验证码错误");
			}
			if (passport == null) {
				return error("0089", "账号不存在");
			}
			return smsCodeOk(phone, call.param("otp")) ? success(passport) : error("0065", "短信验证码错误");
		case "fastPhoneRegistration":
		case "phoneRegistration":
		case "upgradeYkToOtp": {
			String password = decrypt(call.param("password"));
			if (!call.path.equals("upgradeYkToOtp") && !imageCodeOk(call)) {
				return error("0052", "图形验证码错误");
			}
			if (passport != null) {
				return error("0088", "该手机号已注册");
			}
			if (!smsCodeOk(phone, call.param("otp"))) {
				return error("0065", "短信验证码错误");
			}
			if (call.path.equals("phoneRegistration") && password == null) {
				return error("0066", "密码格式错误");
			}
			return success(add(phone, phone, password));
		}
		case "txzLogin":
			return txzLogin(call, base);
		case "serverInfo": {
			String uid = sessions.get(call.param("sid"));
			if (uid == null) {
				return map("code", "1001");
			}
			return map("code", "0000", "configs", map("ssoKey", State.next("K") + Long.toHexString(random.nextLong())));
		}
		case "accessToken": {
			String code = call.param("code");
			if (!verifiedCodes.remove(code)) {
				return error("30035", "请先完成短信验证");
			}
			String token = State.next("AT") + Long.toHexString(random.nextLong());
			tokens.put(token, pageCodes.remove(code));
			return map("errorCode", "0000", "access_token", token);
		}
		case "sidByAccessToken": {
			Passport owner = passports.get(tokens.remove(call.param("access_token")));
			return owner == null ? error("30036", "令牌无效")
					: map("errorCode", "0000", "result", map("session_id", session(owner)));
		}
		default:
			return resetPassword(call);
		}
	}

	/** Name or phone, password; the image code after PWD_ERROR_VALID_COUNT wrong passwords. */
	private static Object txzLogin(Call call, String base) {
		Passport passport = find(call.param("account"));
		if (passport != null && passport.failures >= PWD_ERROR_VALID_COUNT && !imageCodeOk(call)) {
			return counted(error("0052", "请输入正确的图形验证码"), passport);
		}
		String password = decrypt(call.param("password"));
		if (passport == null || password == null || !password.equals(passport.password)) {
			if (passport != null) {
				passport.failures++;
			}
			return counted(error("30031", "账号或密码错误"), passport);
		}
		passport.failures = 0;
		if (passport.smsVerify) {
			String code = State.next("P") + Long.toHexString(random.nextLong());
			pageCodes.put(code, passport.uid);
			return map("errorCode", "30030", "errorMsg", "请完成短信验证", "url", base + "smsVerify?code=" + code, "code", code);
		}
		return success(passport);
	}

	private static Object resetPassword(Call call) {
		Passport passport = passports.get(call.param("uid"));
		switch (call.path) {
		case "resetPwd/step1":
			passport = find(call.param("account"));
			if (passport == null) {
				return error("0031", "账号不存在");
			}
			if (passport.phone == null) {
				return map("errorCode", "0000", "resetType", "email");
			}
			String shown = passport.phone.substring(0, 3) + "****" + passport.phone.substring(7);
			return map("errorCode", "0000", "resetType", "mobile", "mobileNoStr", shown, "user",
					map("uid", passport.uid, "mobileNo", shown));
		case "resetPwd/sendOtp":
			if (passport == null || !imageCodeOk(call)) {
				return map("returnId", "0052", "message", "图形验证码错误");
			}
			State.sendSms(passport.phone);
			return map("returnId", "00", "message", "发送成功");
		case "resetPwd/validateOtp":
			if (passport == null || !smsCodeOk(passport.phone, call.param("otp"))) {
				return map("returnId", "0065", "message", "短信验证码错误");
			}
			passport.resetVerified = true;
			return map("returnId", "00");
		case "resetPwd/step2":
			if (passport == null || !passport.resetVerified) {
				return error("0070", "请先验证手机");
			}
			passport.resetVerified = false;
			passport.sign = Long.toHexString(random.nextLong());
			return map("errorCode", "0000", "uid", passport.uid, "sign", passport.sign);
		case "resetPwd/step3": {
			String password = decrypt(call.param("password"));
			if (passport == null || passport.sign == null || !passport.sign.equals(call.param("sign"))) {
				return error("0071", "重置凭证无效");
			}
			if (password == null) {
				return error("0066", "密码格式错误");
			}
			passport.password = password;
			passport.sign = null;
			passport.failures = 0;
			return map("errorCode", "0000");
		}
		default:
			return error("0404", "未知请求");
		}
	}

	/** The channel login page (authorise, back to the account login, or cancel) and the SMS verification page. */
	private static String page(Call call) {
		if (call.path.equals("channelLogin")) {
			return "<html><body><a href=\"channelAuth?channel=" + call.param("channel") + "\">授权登录</a><br><a href=\""
					+ CALLBACK + "?errorCode=30033\">使用通行证账号登录</a><br><a href=\"" + CALLBACK
					+ "?errorCode=30031&errorMsg=%E6%8E%88%E6%9D%83%E5%B7%B2%E5%8F%96%E6%B6%88\">取消</a></body></html>";
		}
		String code = call.param("code");
		Passport passport = passports.get(pageCodes.get(code));
		String text;
		if (passport == null) {
			text = "验证已失效";
		} else if (call.path.equals("smsVerify")) {
			State.sendSms(passport.phone);
			text = "验证码已发送";
		} else if (smsCodeOk(passport.phone, call.param("otp"))) {
			verifiedCodes.add(code);
			return "<html><body><a id=\"done\" href=\"" + CALLBACK + "?errorCode=30032\">验证成功</a>"
					+ "<script>location.href=document.getElementById('done').href;</script></body></html>";
		} else {
			text = "短信验证码错误";
		}
		return "<html><body><p>" + text + "</p><form action=\"smsVerify/check\"><input type=\"hidden\" name=\"code\" value=\""
				+ code + "\"><input name=\"otp\"><button>验证</button></form></body></html>";
	}

	private static Passport add(String name, String phone, String password) {
		Passport passport = new Passport();
		passport.name = name;
		passport.phone = phone;
		passport.password = password;
		passports.put(passport.uid, passport);
		return passport;
	}

	private static Passport find(String nameOrPhone) {
		for (Passport passport : passports.values()) {
			if (nameOrPhone != null && (nameOrPhone.equals(passport.name) || nameOrPhone.equals(passport.phone))) {
				return passport;
			}
		}
		return null;
	}

	private static boolean imageCodeOk(Call call) {
		String code = imageCodes.get(call.param("vcodeId"));
		return code != null && code.equalsIgnoreCase(call.param("vcode"));
	}

	private static boolean smsCodeOk(String phone, String otp) {
		return otp != null && otp.equals(State.smsCode(phone));
	}

	private static String session(Passport passport) {
		String sid = State.next("S") + Long.toHexString(random.nextLong());
		sessions.put(sid, passport.uid);
		return sid;
	}

	private static Map<String, Object> success(Passport passport) {
		return map("errorCode", "0000", "sid", session(passport));
	}

	private static Map<String, Object> error(String code, String message) {
		return map("errorCode", code, "errorMsg", message);
	}

	private static Map<String, Object> counted(Map<String, Object> answer, Passport passport) {
		answer.put("loginErrorCount", String.valueOf(passport == null ? 0 : passport.failures));
		answer.put("pwdErrorValidCount", String.valueOf(PWD_ERROR_VALID_COUNT));
		return answer;
	}

	static Map<String, Object> map(Object... namesAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			map.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return map;
	}

	/** RSA/ECB/PKCS1 with the private key that matches RSACoder.publicKey; null when it does not decrypt. */
	private static String decrypt(String base64) {
		if (base64 == null) {
			return null;
		}
		try {
			String pem = new String(Files.readAllBytes(Paths.get("stubs/server/passport_private_key.pem")), StandardCharsets.US_ASCII);
			String key = pem.substring(pem.indexOf("-----BEGIN PRIVATE KEY-----") + 27, pem.indexOf("-----END"));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE,
					KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(key))));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
