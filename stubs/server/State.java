// Stand-in for the game-center, WanLiTong/YiZhangTong account and push servers: the stand-in's memory (accounts, tokens, codes, orders, files).
package server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;

/**
 * Everything the stand-in keeps, in memory, behind one lock. A refused request throws Refused
 * with the code and text that the answer carries.
 */
final class State {

	/** TD coins for one yuan; WanLiTong points for one TD coin. */
	static final int TD_PER_YUAN = 10;
	static final int POINTS_PER_TD = 100;

	static final class Refused extends Exception {

		private static final long serialVersionUID = 1L;

		final String code;

		Refused(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	static final class Account {
		final String name;
		final String memberId;
		String password;
		String mobile;
		String token;
		int failures;
		boolean paid;
		/** TD coins. */
		double balance;
		long points = 10000;
		long gameCoins;
		Map<String, String> icons = new LinkedHashMap<>();
		/** By id, each as the client's Coupon reads it. */
		Map<Long, Map<String, Object>> coupons = new LinkedHashMap<>();

		Account(String name, String password, String memberId) {
			this.name = name;
			this.password = password;
			this.memberId = memberId;
		}

		/** As the client's GameUser reads it. */
		Map<String, Object> gameUser() {
			Map<String, Object> user = new LinkedHashMap<>();
			user.put("token", token);
			user.put("name", name);
			user.put("parterUserName", name);
			user.put("mobile", mobile);
			user.put("icons", icons);
			return user;
		}

		/** As the client's WanLiTongUser reads it. */
		Map<String, Object> wanLiTongUser() {
			Map<String, Object> user = new LinkedHashMap<>();
			user.put("name", name);
			user.put("memberId", id(memberId));
			user.put("loginId", id("L" + memberId));
			return user;
		}
	}

	private static final Random random = new Random();
	private static Map<String, Account> accounts;
	private static Map<String, Account> tokens;
	private static Map<String, String> imageCodes;
	private static String lastImageKey;
	private static Map<String, String> smsCodes;
	private static Map<String, Account> assertions;
	private static Map<String, Boolean> orders;
	private static Map<Integer, String> loginLogs;
	private static Map<String, byte[]> files;
	private static int counter;

	private State() {
	}

	static synchronized void reset() {
		accounts = new HashMap<>();
		tokens = new HashMap<>();
		imageCodes = new HashMap<>();
		lastImageKey = null;
		smsCodes = new HashMap<>();
		assertions = new HashMap<>();
		orders = new HashMap<>();
		loginLogs = new HashMap<>();
		files = new HashMap<>();
		byte[] apk = new byte[64 * 1024];
		new Random(1).nextBytes(apk);
		files.put("game.apk", apk);
	}

	static synchronized String next(String prefix) {
		return prefix + (++counter);
	}

	static Map<String, String> id(String id) {
		Map<String, String> map = new HashMap<>();
		map.put("id", id);
		return map;
	}

	static synchronized Account addAccount(String name, String password, String mobile) {
		Account account = new Account(name, password, next("M"));
		account.mobile = mobile;
		accounts.put(name, account);
		return account;
	}

	static synchronized boolean isRegistered(String name) {
		return accounts.containsKey(name);
	}

	static synchronized void setPaid(String name, boolean paid) {
		accounts.get(name).paid = paid;
	}

	static synchronized void addCoupon(String name, double amount, String title) {
		long id = ++counter;
		Map<String, Object> coupon = new LinkedHashMap<>();
		coupon.put("id", id);
		coupon.put("amount", amount);
		coupon.put("title", title);
		accounts.get(name).coupons.put(id, coupon);
	}

	/**
	 * Checks a login: the image code when one is given or after a wrong password, then the password
	 * (unless null: it came encrypted with a key the stand-in does not hold). Gives the account a
	 * new token.
	 */
	static synchronized Account login(String name, String password, String imageCode, String imageKey) throws Refused {
		Account account = accounts.get(name);
		if (account == null) {
			throw new Refused("2001", "用户名或密码错误");
		}
		boolean codeGiven = imageCode != null && !imageCode.isEmpty();
		if (codeGiven || account.failures > 0) {
			String issued = imageCodes.remove(imageKey != null ? imageKey : lastImageKey);
			if (!codeGiven || !imageCode.equals(issued)) {
				throw new Refused("1111", "请输入正确的验证码");
			}
		}
		if (password != null && !password.equals(account.password)) {
			account.failures++;
			throw new Refused("2001", "用户名或密码错误");
		}
		account.failures = 0;
		tokens.remove(account.token);
		account.token = next("T") + Long.toHexString(random.nextLong());
		tokens.put(account.token, account);
		return account;
	}

	static synchronized Account byToken(String token) throws Refused {
		Account account = tokens.get(token);
		if (account == null) {
			throw new Refused("101", "登录已失效，请重新登录");
		}
		return account;
	}

	/** Registers a phone number with the SMS code sent to it. */
	static synchronized Account register(String phone, String password, String smsCode) throws Refused {
		if (accounts.containsKey(phone)) {
			throw new Refused("2004", "手机号已注册");
		}
		if (smsCode == null || !smsCode.equals(smsCodes.get(phone))) {
			throw new Refused("2003", "短信验证码错误");
		}
		smsCodes.remove(phone);
		return addAccount(phone, password, phone);
	}

	/** A new image code, kept under the key (a cookie or an image id), which also becomes the last one. */
	static synchronized String newImageCode(String key) {
		String code = String.format("%04d", random.nextInt(10000));
		imageCodes.put(key, code);
		lastImageKey = key;
		return code;
	}

	static synchronized String imageCode() {
		return imageCodes.get(lastImageKey);
	}

	static synchronized boolean sendSms(String phone) {
		if (phone == null || !phone.matches("1\\d{10}")) {
			return false;
		}
		smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
		return true;
	}

	static synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	static synchronized String newAssertion(Account account) {
		String assertion = next("A") + Long.toHexString(random.nextLong());
		assertions.put(assertion, account);
		return assertion;
	}

	static synchronized Account takeAssertion(String assertion) {
		return assertion == null ? null : assertions.remove(assertion);
	}

	static synchronized String newOrder(boolean paid) {
		String orderId = next("O");
		orders.put(orderId, paid);
		return orderId;
	}

	static synchronized boolean isOrderPaid(String orderId) {
		return Boolean.TRUE.equals(orders.get(orderId));
	}

	static synchronized int newLoginLog(Account account) {
		int id = ++counter;
		loginLogs.put(id, account.token);
		return id;
	}

	/** Closes a login log that the same token opened. */
	static synchronized boolean closeLoginLog(int id, Account account) {
		return account.token.equals(loginLogs.get(id)) && loginLogs.remove(id) != null;
	}

	static synchronized void putFile(String name, byte[] content) {
		files.put(name, content);
	}

	static synchronized byte[] file(String name) {
		return files.get(name);
	}

	/** Decrypts a password that the client encrypted with the certificate res/raw/wlt_app_sign. */
	static String rsaDecrypt(String base64) throws Refused {
		try {
			String pem = new String(Files.readAllBytes(Paths.get("stubs/server/wlt_app_sign.pem")), StandardCharsets.US_ASCII);
			String key = pem.substring(pem.indexOf("-----BEGIN PRIVATE KEY-----") + 27, pem.indexOf("-----END"));
			PrivateKey privateKey = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(key)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new Refused("2001", "用户名或密码错误");
		}
	}
}
