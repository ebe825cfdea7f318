package com.pingan.jkframe.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.pingan.jkframe.gson.GsonFactory;

import org.junit.Test;

/**
 * GsonFactory reads and writes Response through SubclassAdapter: _TYPE names the class in the
 * package of Response. The test responses therefore live in that package.
 */
public class GsonFactoryTest {

	private final Gson gson = new GsonFactory().create();

	@Test
	public void responseIsReadAsTheClassNamedByType() {
		Holder holder = gson.fromJson("{\"response\":{\"_TYPE\":\"GsonCoinResponse\",\"coins\":12}}", Holder.class);
		assertEquals(12, ((GsonCoinResponse) holder.response).coins);

		assertTrue(gson.fromJson("{\"_TYPE\":\"GsonNameResponse\",\"name\":\"a\"}", Response.class) instanceof GsonNameResponse);
		assertNull(gson.fromJson("{\"_TYPE\":\"NoSuchResponse\",\"name\":\"a\"}", Response.class));
		assertNull(gson.fromJson("{\"name\":\"a\"}", Response.class));
	}

	@Test
	public void responseIsWrittenWithItsTypeAndUnescapedHtml() {
		Holder holder = new Holder();
		GsonNameResponse name = new GsonNameResponse();
		name.name = "<b>=</b>";
		holder.response = name;

		String json = gson.toJson(holder);
		assertEquals("{\"response\":{\"name\":\"<b>=</b>\",\"_TYPE\":\"GsonNameResponse\"}}", json);
		assertEquals("<b>=</b>", ((GsonNameResponse) gson.fromJson(json, Holder.class).response).name);
	}

	static class Holder {
		Response response;
	}
}

class GsonCoinResponse implements Response {
	int coins;
}

class GsonNameResponse implements Response {
	String name;
}
