// Stand-in for the game-center, WanLiTong/YiZhangTong account and push servers: one HTTP request to the stand-in and its answer.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The parameters of a request (query, url-encoded form or multipart form; file parts apart) and
 * the ways to answer it.
 */
final class Call {

	static final Gson GSON = new Gson();

	/** The keys that BaseGameCenterRequest (SHA1) and BaseWanLiTongRequest (MD5) sign with. */
	private static final String GAME_CENTER_SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
	private static final String WAN_LI_TONG_SIGN_KEY = "YOUR_SIGN_KEY";

	private final HttpExchange exchange;

	/** The path after the context, e.g. "login/wanlitong" under /gamecenter/. */
	final String path;

	final Map<String, String> params = new HashMap<>();

	final Map<String, byte[]> files = new HashMap<>();

	Call(HttpExchange exchange) throws IOException {
		this.exchange = exchange;
		path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
		readForm(exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Matcher boundary = Pattern.compile("boundary=([^;]+)").matcher(type == null ? "" : type);
		if (type != null && type.startsWith("multipart/form-data") && boundary.find()) {
			readMultipart(new String(body, StandardCharsets.ISO_8859_1), "--" + boundary.group(1));
		} else {
			readForm(new String(body, StandardCharsets.UTF_8));
		}
	}

	String param(String name) {
		return params.get(name);
	}

	/**
	 * Checks the sign the client's ApiRequestThread added: every other parameter sorted by name,
	 * name and value joined, the sign key appended, hashed as authType says.
	 */
	boolean isSigned() {
		String authType = params.get("authType");
		String sign = params.get("sign");
		if (sign == null || !"sha1".equals(authType) && !"md5".equals(authType)) {
			return false;
		}
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
			if (!entry.getKey().equals("sign")) {
				text.append(entry.getKey()).append(entry.getValue());
			}
		}
		boolean md5 = "md5".equals(authType);
		text.append(md5 ? WAN_LI_TONG_SIGN_KEY : GAME_CENTER_SIGN_KEY);
		return sign.equals(hex(md5 ? "MD5" : "SHA-1", text.toString()));
	}

	void reply(int status, String contentType, byte[] body, String... headerNamesAndValues) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		for (int i = 0; i < headerNamesAndValues.length; i += 2) {
			exchange.getResponseHeaders().add(headerNamesAndValues[i], headerNamesAndValues[i + 1]);
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	void replyJson(int status, Object answer) throws IOException {
		reply(status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	static String hex(String algorithm, String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private void readForm(String form) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	/** Parts are "headers CRLF CRLF content CRLF" between boundaries; a part with a filename is a file. */
	private void readMultipart(String body, String boundary) {
		for (String part : body.split(Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (end < 0 || !name.find() || name.start() > end) {
				continue;
			}
			byte[] content = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, end).contains("filename=")) {
				files.put(name.group(1), content);
			} else {
				params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
