// Stand-in for the game-center server: the /gamecenter/ requests of com.pingan.gamecenter.request, answered Base64(AES) as the client decrypts them.
package server;

import com.pingan.gamecenter.http.ApiServiceClientManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every answer is {"head":{"rspCode","rspDescription"},"body":{...}}, "0000" on success, as
 * Base64 of AES/CBC/PKCS5 with ApiServiceClientManager.DES_KEY and the IV "fedcba9876543210".
 */
final class GameCenterApi implements HttpHandler {

	private static final Pattern CAPTCHA_COOKIE = Pattern.compile("captcha=([^;]+)");

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Call call = new Call(exchange);
		if (call.path.equals("captcha")) {
			String key = State.next("C");
			call.reply(200, "image/png", Captcha.png(State.newImageCode(key)), "Set-Cookie", "captcha=" + key + "; Path=/");
			return;
		}
		String code = "0000";
		String description = "成功";
		Object body = null;
		try {
			// an upload signs the local path of its file, which does not reach the server
			if (call.files.isEmpty() && !call.isSigned()) {
				throw new State.Refused("0001", "签名错误");
			}
			body = answer(call);
		} catch (State.Refused refused) {
			code = refused.code;
			description = refused.getMessage();
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = "9999";
			description = "服务器错误";
		}
		Map<String, Object> head = new LinkedHashMap<>();
		head.put("rspCode", code);
		head.put("rspDescription", description);
		Map<String, Object> envelope = new LinkedHashMap<>();
		envelope.put("head", head);
		envelope.put("body", body);
		call.reply(200, "text/plain; charset=utf-8", encrypt(Call.GSON.toJson(envelope)).getBytes(StandardCharsets.US_ASCII));
	}

	private static Object answer(Call call) throws State.Refused {
		Map<String, Object> body = new LinkedHashMap<>();
		switch (call.path) {
		case "login/wanlitong": {
			Matcher cookie = CAPTCHA_COOKIE.matcher(String.valueOf(call.param("cookies")));
			return login(State.login(call.param("userID"), decrypt(call.param("loginPwd")), call.param("validCode"),
					cookie.find() ? cookie.group(1) : null));
		}
		case "login/yizhangtong":
			// the password comes RSA-encrypted by the YiZhangTong page, with keys of the real server
			return login(State.login(call.param("userID"), null, call.param("validCode"), call.param("validCodeId")));
		case "register": {
			State.Account account = State.register(call.param("phoneNum"), State.rsaDecrypt(call.param("password")), call.param("code"));
			return login(State.login(account.name, account.password, null, null));
		}
		case "sms/code":
			if (!State.sendSms(call.param("phoneNum"))) {
				throw new State.Refused("2005", "手机号码有误");
			}
			return body;
		case "log/login":
			body.put("loginLogId", State.newLoginLog(State.byToken(call.param("token"))));
			return body;
		case "log/logout":
			if (!State.closeLoginLog(number(call, "loginLogId").intValue(), State.byToken(call.param("token")))) {
				throw new State.Refused("2005", "没有这条登录记录");
			}
			return body;
		case "user/avatar": {
			State.Account account = State.byToken(call.param("token"));
			byte[] avatar = call.files.get("avatar");
			if (avatar == null) {
				throw new State.Refused("2005", "没有头像文件");
			}
			String name = "avatar/" + account.memberId + ".png";
			State.putFile(name, avatar);
			account.icons.put("avatar", "http://127.0.0.1:" + StandInServer.PORT + "/download/" + name);
			body.put("iconList", account.icons);
			return body;
		}
		case "exchange/info": {
			State.Account account = State.byToken(call.param("token"));
			Map<String, Object> rate = new LinkedHashMap<>();
			rate.put("tDChangeWLTRate", State.POINTS_PER_TD);
			rate.put("tDChangeGameRate", 1);
			body.put("gameCoinName", "金币");
			body.put("gameCoinCount", account.gameCoins);
			body.put("wanlitongPoint", account.points);
			body.put("feeRate", 0.0);
			body.put("exchangeRate", rate);
			return body;
		}
		case "exchange": {
			State.Account account = State.byToken(call.param("token"));
			long points = number(call, "amount").longValue();
			synchronized (State.class) {
				if (points <= 0 || points > account.points) {
					throw new State.Refused("2002", "万里通积分不足");
				}
				account.points -= points;
				account.gameCoins += points / State.POINTS_PER_TD;
			}
			return body;
		}
		case "exchange/rate":
			body.put("rnbChangeTDRate", State.TD_PER_YUAN);
			return body;
		case "sms/pay/rate":
			body.put("rnbChangeTelSMSRate", 1.25);
			return body;
		case "pay/info": {
			State.Account account = State.byToken(call.param("token"));
			body.put("pointAmount", (double) (account.points / State.POINTS_PER_TD));
			body.put("tdAmount", number(call, "amount").doubleValue());
			body.put("availAmount", account.balance);
			synchronized (State.class) {
				body.put("couponList", new ArrayList<Object>(account.coupons.values()));
			}
			body.put("pointsLeft", account.points);
			return body;
		}
		case "pay": {
			// unpaid: an Alipay order for what the coupon leaves; paid (a test's call): settled at once, the coupon used up
			State.Account account = State.byToken(call.param("token"));
			double amount = number(call, "amount").doubleValue();
			long couponId = number(call, "coupon_id").longValue();
			if (amount <= 0) {
				throw new State.Refused("2005", "金额有误");
			}
			synchronized (State.class) {
				Map<String, Object> coupon = account.coupons.get(couponId);
				if (couponId != 0 && coupon == null) {
					throw new State.Refused("2005", "没有这张优惠券");
				}
				if (coupon != null) {
					amount = Math.max(0, amount - (Double) coupon.get("amount"));
					if (account.paid) {
						account.coupons.remove(couponId);
					}
				}
			}
			String orderId = State.newOrder(account.paid);
			if (!account.paid) {
				body.put("orderId", orderId);
				body.put("payAmount", Math.round(amount * 100 / State.TD_PER_YUAN));
			}
			body.put("amount", amount);
			return body;
		}
		case "recharge": {
			State.Account account = State.byToken(call.param("token"));
			long cents = number(call, "amount").longValue();
			if (cents <= 0) {
				throw new State.Refused("2005", "金额有误");
			}
			synchronized (State.class) {
				if (account.paid) {
					account.balance += cents * State.TD_PER_YUAN / 100.0;
				}
			}
			body.put("orderId", State.newOrder(account.paid));
			return body;
		}
		case "sms/pay": {
			State.Account account = State.byToken(call.param("token"));
			String payCode = call.param("payCode");
			String prefix = "SMS_MOBILE".equals(payCode) ? "YD" : "SMS_UNICOM".equals(payCode) ? "LT" : "SMS_TELECOM".equals(payCode) ? "DX" : null;
			if (prefix == null || !String.valueOf(call.param("mobile")).matches("1\\d{10}")
					|| number(call, "amount").longValue() <= 0) {
				throw new State.Refused("2005", "运营商、手机号或金额有误");
			}
			// "body|address": the text to send and the service number it goes to
			body.put("sms", prefix + "#" + State.newOrder(account.paid) + "|10658000");
			return body;
		}
		default:
			throw new State.Refused("2005", "没有这个接口: " + call.path);
		}
	}

	/** user_info as GameUser, data as WanLiTongLoginResponse. */
	private static Object login(State.Account account) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("user", account.wanLiTongUser());
		Map<String, Object> body = new LinkedHashMap<>();
		body.put("user_info", account.gameUser());
		body.put("data", data);
		return body;
	}

	private static Number number(Call call, String name) throws State.Refused {
		try {
			return Double.valueOf(call.param(name));
		} catch (RuntimeException e) {
			throw new State.Refused("2005", "参数有误: " + name);
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(ApiServiceClientManager.DES_KEY, "AES"),
				new IvParameterSpec("fedcba9876543210".getBytes(StandardCharsets.US_ASCII)));
		return cipher;
	}

	static String encrypt(String text) {
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The login password, which the client encrypts with the same key. */
	private static String decrypt(String base64) throws State.Refused {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new State.Refused("2001", "用户名或密码错误");
		}
	}
}
