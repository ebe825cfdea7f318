// Stand-in for the WanLiTong and YiZhangTong account servers: the /wanlitong/ and /yizhangtong/ requests of com.pingan.gamecenter.request.wanlitong, in plain JSON.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The client takes any 200 answer as success, so a refused request answers 400 with
 * {"errorCode","errorMessage"}; the YiZhangTong app login answers {"status":"fail"} instead, as
 * its client reads.
 */
final class WanLiTongApi implements HttpHandler {

	private static final List<String> SIGNED = Arrays.asList("/wanlitong/user/check", "/wanlitong/sms",
			"/wanlitong/register", "/wanlitong/login", "/yizhangtong/time", "/yizhangtong/signature");

	/** The secret with which the stand-in signs YiZhangTong logins. */
	private static final String SIGNATURE_SECRET = "stand-in";

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Call call = new Call(exchange);
		String path = exchange.getRequestURI().getPath();
		try {
			if (SIGNED.contains(path) && !call.isSigned()) {
				throw new State.Refused("0001", "签名错误");
			}
			answer(call, path);
		} catch (State.Refused refused) {
			Map<String, Object> error = new LinkedHashMap<>();
			error.put("errorCode", refused.code);
			error.put("errorMessage", refused.getMessage());
			call.replyJson(400, error);
		} catch (RuntimeException e) {
			e.printStackTrace();
			call.reply(500, "text/plain", "server error".getBytes());
		}
	}

	private static void answer(Call call, String path) throws IOException, State.Refused {
		Map<String, Object> answer = new LinkedHashMap<>();
		switch (path) {
		case "/wanlitong/captcha": {
			String key = State.next("C");
			call.reply(200, "image/png", Captcha.png(State.newImageCode(key)), "Set-Cookie", "captcha=" + key + "; Path=/");
			return;
		}
		case "/yizhangtong/captcha": {
			String key = State.next("Y");
			String image = Base64.getEncoder().encodeToString(Captcha.png(State.newImageCode(key)));
			call.reply(200, "text/plain; charset=utf-8",
					("{\"id\":\"" + key + "\",\"img\":\"data:image/png;base64," + image + "\"}").getBytes(StandardCharsets.UTF_8));
			return;
		}
		case "/wanlitong/user/check":
			answer.put("registed", State.isRegistered(call.param("id")));
			break;
		case "/wanlitong/sms":
			answer.put("send", State.sendSms(call.param("phoneNum")));
			break;
		case "/wanlitong/register":
			try {
				State.Account account = State.register(call.param("phoneNum"), State.rsaDecrypt(call.param("password")), call.param("code"));
				answer.put("errorCode", "00");
				answer.put("errorMessage", "注册成功");
				answer.put("memberId", State.id(account.memberId));
			} catch (State.Refused refused) {
				answer.put("errorCode", refused.code);
				answer.put("errorMessage", refused.getMessage());
			}
			break;
		case "/wanlitong/login":
			answer.put("user", State.login(call.param("uname"), State.rsaDecrypt(call.param("psw")), call.param("validCode"), null)
					.wanLiTongUser());
			break;
		case "/yizhangtong/time":
			answer.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			break;
		case "/yizhangtong/signature":
			answer.put("signature", Call.hex("SHA-1", call.param("token") + SIGNATURE_SECRET));
			break;
		case "/yizhangtong/login": {
			String token = "appId=" + call.param("appId") + "&userID=" + call.param("userID") + "&timestamp=" + call.param("timestamp");
			try {
				if (!Call.hex("SHA-1", token + SIGNATURE_SECRET).equals(call.param("signature"))) {
					throw new State.Refused("0001", "签名错误");
				}
				State.Account account = State.login(call.param("userID"), call.param("loginPwd"), call.param("validCode"), null);
				Map<String, Object> data = new LinkedHashMap<>();
				data.put("appId", call.param("appId"));
				data.put("assert", State.newAssertion(account));
				answer.put("status", "success");
				answer.put("data", data);
			} catch (State.Refused refused) {
				answer.put("status", "fail");
				answer.put("message", refused.getMessage());
			}
			break;
		}
		case "/yizhangtong/callback": {
			State.Account account = State.takeAssertion(call.param("assert"));
			if (account == null) {
				throw new State.Refused("0002", "登录凭证无效");
			}
			answer.put("user", account.wanLiTongUser());
			break;
		}
		default:
			throw new State.Refused("0404", "没有这个接口: " + path);
		}
		call.replyJson(200, answer);
	}
}
