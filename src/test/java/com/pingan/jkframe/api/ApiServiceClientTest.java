/*
 * Sends requests through ApiServiceClient to an HttpServer on a free local port. handle records
 * the last method with URI and the last body, then answers with the status and body the test set,
 * plus a Set-Cookie header. setUp registers three request names with ApiServiceMeta, each mapped
 * to a path on that server, with POST_FORM as the default method and GET for QueryRequest. The
 * tests check how annotated fields become form bodies, paths and query strings. They also check
 * how responses are parsed, decrypted or turned into ApiException, and which failures surface as
 * IOException.
 */
package com.pingan.jkframe.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.io.ByteStreams;
import com.pingan.jkframe.gson.GsonFactory;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestThread;
import com.pingan.jkframe.request.Response;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs requests through ApiServiceClient against a small HTTP server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceClientTest {

	private HttpServer server;
	/**
	 * These fields cross threads: the test sets status and body, and the server's handler thread
	 * reads them and writes lastRequest and lastBody for the test to read.
	 */
	private volatile int status;
	private volatile String body;
	private volatile String lastRequest;
	private volatile String lastBody;
	private ApiServiceClient client;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		ApiServiceMeta.init(RuntimeEnvironment.getApplication());
		// The api names match the nested request classes' simple names; {$userId} is filled from a
		// request field.
		String xml = "<api-metas type=\"local\" method=\"POST_FORM\">"
				+ "<api name=\"FormRequest\"><url type=\"local\">" + base + "/user/{$userId}/save</url></api>"
				+ "<api name=\"QueryRequest\" method=\"GET\"><url type=\"local\">" + base + "/query</url></api>"
				+ "<api name=\"EncryptedRequest\"><url type=\"local\">" + base + "/secret</url></api>"
				+ "</api-metas>";
		ApiServiceMeta.parseXml(new ByteArrayInputStream(xml.getBytes("utf-8")), null);
		// ServerError.class is the type that error bodies are parsed into, as
		// errorResponsesBecomeApiExceptions checks.
		client = new ApiServiceClient(new GsonFactory().create(), 5000, ServerError.class);
		status = 200;
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI();
		lastBody = new String(ByteStreams.toByteArray(exchange.getRequestBody()), "utf-8");
		byte[] bytes = body.getBytes("utf-8");
		exchange.getResponseHeaders().add("Set-Cookie", "sid=7");
		// For an empty body, -1 tells the JDK server to send no body at all; the last case of
		// errorResponsesBecomeApiExceptions relies on this.
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	@Test
	public void sendsAnnotatedFieldsAndParsesResponse() throws Exception {
		body = "{\"text\":\"<ok>\"}";
		FormRequest form = new FormRequest();
		TextResponse response = client.execute(form);

		assertEquals("<ok>", response.text);
		// The Set-Cookie value comes back with a trailing semicolon.
		assertEquals("sid=7;", response.getResponseCookies());
		// {$userId} became 42 from the UrlWildcastField, and the method came from the root
		// POST_FORM.
		assertEquals("POST /user/42/save", lastRequest);
		Map<String, String> fields = parseForm(lastBody);
		// A value with a space, an ampersand and non-ASCII characters survives form encoding.
		assertEquals("张三 & co", fields.get("name"));
		// paramName renames password to pwd, appId comes from the base class, and the null field
		// unset is left out.
		assertEquals("p=1", fields.get("pwd"));
		assertEquals("game", fields.get("appId"));
		assertFalse(fields.containsKey("unset"));

		client.execute(new QueryRequest());
		// The space becomes + and the slash %2F; the empty field is left out, and the inherited
		// appId follows the subclass field.
		assertEquals("GET /query?q=a+b%2Fc&appId=game", lastRequest);

		// A FileField naming a file that does not exist makes execute throw an IOException.
		form.avatar = "/no/such/file.png";
		try {
			client.execute(form);
			fail();
		} catch (Exception e) {
			assertTrue(e instanceof IOException);
		}
	}

	@Test
	public void decryptsEncryptedResponses() throws Exception {
		// The decrypter is chosen by matching the request's getResponseDecrypterName to its
		// getName, both "reverse".
		client.addResponseDecrypter(new ReverseDecrypter());
		body = new StringBuilder("{\"text\":\"hidden\"}").reverse().toString();
		TextResponse response = client.execute(new EncryptedRequest());
		assertEquals("hidden", response.text);

		body = "not reversed json";
		// This body does not start with }, so the decrypter throws and the client reports
		// DECRYPTION_ERROR.
		assertApiError(new EncryptedRequest(), ApiError.DECRYPTION_ERROR);
	}

	@Test
	public void errorResponsesBecomeApiExceptions() throws Exception {
		status = 500;
		body = "{\"code\":\"101\",\"errorMessage\":\"请重新登录\"}";
		try {
			client.execute(new QueryRequest());
			fail();
		} catch (ApiException e) {
			ServerError error = (ServerError) e.getApiError();
			assertEquals("101", error.code);
			assertEquals("请重新登录", error.getErrorMessage());
		}

		// Without an error class the same 500 gives INTERNAL_ERROR; status and body are unchanged.
		client = new ApiServiceClient(new GsonFactory().create());
		assertApiError(new QueryRequest(), ApiError.INTERNAL_ERROR);

		status = 200;
		body = "[1,2]";
		// A JSON array cannot fill TextResponse, so parsing fails with GSON_ERROR.
		assertApiError(new QueryRequest(), ApiError.GSON_ERROR);

		// With an empty body, handle sends no body at all, and execute fails with an IOException
		// rather than an ApiException.
		body = "";
		try {
			client.execute(new QueryRequest());
			fail();
		} catch (Exception e) {
			assertTrue(e instanceof IOException);
		}
	}

	private void assertApiError(Request request, ApiError expected) {
		try {
			client.execute(request);
			fail();
		} catch (ApiException e) {
			// assertSame: the client must hand back the ApiError constants themselves.
			assertSame(expected, e.getApiError());
		}
	}

	private static Map<String, String> parseForm(String form) throws Exception {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			// A limit of 2 splits on the first = only; both sides are then URL-decoded.
			String[] nameValue = pair.split("=", 2);
			fields.put(URLDecoder.decode(nameValue[0], "utf-8"), URLDecoder.decode(nameValue[1], "utf-8"));
		}
		return fields;
	}

	abstract static class BaseTestRequest extends Request {
		@ApiField
		String appId = "game";

		@Override
		public Class<? extends RequestThread> getRequestThreadClass() {
			return null;
		}

		@Override
		public Class<? extends Response> getResponseClass() {
			return TextResponse.class;
		}
	}

	static class FormRequest extends BaseTestRequest {
		@ApiField
		String name = "张三 & co";
		@ApiField(paramName = "pwd")
		String password = "p=1";
		@ApiField
		String unset;
		@UrlWildcastField
		String userId = "42";
		@FileField
		String avatar;
	}

	static class QueryRequest extends BaseTestRequest {
		@ApiField
		String q = "a b/c";
		@ApiField
		String empty = "";
	}

	static class EncryptedRequest extends BaseTestRequest implements WithEncryptedResponse {
		@Override
		public String getResponseDecrypterName() {
			return "reverse";
		}
	}

	/**
	 * Implementing WithResponseCookies lets the client pass the response cookies to
	 * setResponseCookies, which the first test reads back.
	 */
	static class TextResponse implements Response, WithResponseCookies {
		String text;
		String cookies;

		@Override
		public String getResponseCookies() {
			return cookies;
		}

		@Override
		public void setResponseCookies(String cookies) {
			this.cookies = cookies;
		}
	}

	/**
	 * Gson fills code from the code field of the error body.
	 */
	static class ServerError extends ApiError {
		String code;

		ServerError() {
			super(null);
		}
	}

	static class ReverseDecrypter implements ResponseDecrypter {
		@Override
		public String decrypt(String encrypted) {
			// Only text starting with }, as a reversed JSON object does, is accepted; anything
			// else throws.
			if (!encrypted.startsWith("}")) {
				throw new IllegalArgumentException("not encrypted");
			}
			return new StringBuilder(encrypted).reverse().toString();
		}

		@Override
		public byte[] decrypt(byte[] encrypted) {
			throw new UnsupportedOperationException();
		}

		@Override
		public String getName() {
			return "reverse";
		}
	}
}
