/*
 * Checks how ApiServiceMeta picks the active type and resolves each api's URL and HTTP method from
 * an api-metas document. setUp runs init on the test application before each test, which sets the
 * active type. parseXml then reads a document whose root type applies unless a type argument is
 * given. Entries are looked up by request class or by name.
 */
package com.pingan.jkframe.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestThread;
import com.pingan.jkframe.request.Response;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParserException;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceMetaTest {

	/**
	 * Three entries: one with a URL for the active type, one without, and one with its own type
	 * and arbitrary child tags.
	 */
	private static final String METAS = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
			+ "<!-- test metas -->\n"
			+ "<api-metas type=\"sb\" method=\"POST_FORM\">\n"
			+ "  <api name=\"LoginRequest\"><url type=\"prod\">http://p/login</url><url type=\"sb\">http://s/login</url></api>\n"
			+ "  <api name=\"HallUrl\" method=\"GET\"><url type=\"prod\">http://p/hall</url><url type=\"local\">http://l/hall</url></api>\n"
			+ "  <api name=\"UploadRequest\" method=\"MULTI_ENTITY\" type=\"prod\"><a type=\"prod\">http://p/up</a><b type=\"sb\">http://s/up</b></api>\n"
			+ "</api-metas>";

	@Before
	public void setUp() {
		ApiServiceMeta.init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void initReadsTypeFromRawResourceUnlessGiven() {
		// With no type given, init takes it from the app's raw resource, which gives local here.
		assertEquals("local", ApiServiceMeta.getType());
		assertNull(ApiServiceMeta.getApiServiceMeta("NoSuchRequest"));

		ApiServiceMeta.init(RuntimeEnvironment.getApplication(), "prod");
		assertEquals("prod", ApiServiceMeta.getType());
	}

	@Test
	public void urlAndMethodByRequestNameFollowActiveType() throws Exception {
		parse(METAS, null);

		// A null type argument leaves the root's type attribute in force.
		assertEquals("sb", ApiServiceMeta.getType());
		// Lookup by class resolves to the entry named after the class, LoginRequest.
		ApiServiceMeta login = ApiServiceMeta.getApiServiceMeta(LoginRequest.class);
		assertEquals("http://s/login", login.getUrl());
		assertEquals(HttpMethod.POST_FORM, login.getHttpMethod());
		// no url for the active type: the last one
		ApiServiceMeta hall = ApiServiceMeta.getApiServiceMeta("HallUrl");
		assertEquals("http://l/hall", hall.getUrl());
		// The api's own method attribute overrides the root POST_FORM.
		assertEquals(HttpMethod.GET, hall.getHttpMethod());
		// the api's own type wins over the root type, whatever the child tag
		ApiServiceMeta upload = ApiServiceMeta.getApiServiceMeta("UploadRequest");
		assertEquals("http://p/up", upload.getUrl());
		assertEquals(HttpMethod.MULTI_ENTITY, upload.getHttpMethod());
		// Types from every url and attribute are collected, including local from HallUrl.
		assertTrue(ApiServiceMeta.getTypes().containsAll(java.util.Arrays.asList("prod", "sb", "local")));

		// A type argument overrides the root attribute, so the prod login URL is chosen.
		parse(METAS, "prod");
		assertEquals("prod", ApiServiceMeta.getType());
		assertEquals("http://p/login", ApiServiceMeta.getApiServiceMeta(LoginRequest.class).getUrl());
	}

	@Test
	public void malformedFilesAreRejected() throws Exception {
		// A wrong root tag, a root without type and an api without name are XML errors; lowercase
		// post is not accepted as an HttpMethod and gives IllegalArgumentException.
		assertParseFails("<metas type=\"prod\"/>", XmlPullParserException.class);
		assertParseFails("<api-metas method=\"GET\"/>", XmlPullParserException.class);
		assertParseFails("<api-metas type=\"prod\"><api><url type=\"prod\">http://p</url></api></api-metas>",
				XmlPullParserException.class);
		assertParseFails("<api-metas type=\"prod\"><api name=\"A\" method=\"post\"><url type=\"prod\">http://p</url></api></api-metas>",
				IllegalArgumentException.class);
	}

	private static void assertParseFails(String xml, Class<? extends Exception> expected) {
		try {
			parse(xml, null);
			fail("parsed: " + xml);
		} catch (Exception e) {
			// Compares exact classes, so a subclass of the expected exception fails too; the fail
			// above throws an AssertionError, which this catch does not take.
			assertEquals(xml, expected, e.getClass());
		}
	}

	private static void parse(String xml, String type) throws Exception {
		ApiServiceMeta.parseXml(new ByteArrayInputStream(xml.getBytes("utf-8")), type);
	}

	/**
	 * Gives getApiServiceMeta(Class) a class named LoginRequest to resolve.
	 */
	static class LoginRequest extends Request {
		@Override
		public Class<? extends RequestThread> getRequestThreadClass() {
			return null;
		}

		@Override
		public Class<? extends Response> getResponseClass() {
			return null;
		}
	}
}
