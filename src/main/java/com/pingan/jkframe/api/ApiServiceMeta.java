/*
 * Loads per-request API settings from a raw XML resource into static tables that every later
 * lookup reads. init creates fresh collections, opens the resource and passes it to parseXml.
 * parseXml reads the root api-metas element for the active URL type, the default HTTP method and
 * the debug and dialog flags, then builds one instance per api element, keyed by its name. Lookups
 * by name or by a Request class read that shared map, so init must run first; before that the map
 * and the type set are null.
 */
package com.pingan.jkframe.api;

import android.content.Context;
import android.content.res.Resources;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Strings;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.resource.RawId;
import com.pingan.jkframe.resource.ResourceIds;
import com.pingan.jkframe.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ApiServiceMeta {

	private final String requestName;
	private final HttpMethod httpMethod;
	private String url;

	/**
	 * The URL type chosen for this run. An api element's own type attribute overrides it for that
	 * entry only.
	 */
	private static String apiType;
	private static Map<String, ApiServiceMeta> metasByName;
	/**
	 * Every type attribute seen on any api's url children. A child without the attribute adds
	 * null.
	 */
	private static Set<String> types;

	/**
	 * Keeps its previous value when the root omits the attribute. Boolean.valueOf gives true only
	 * for "true", ignoring case.
	 */
	private static boolean debug;

	private static boolean dialog;

	private ApiServiceMeta(String name, String url, HttpMethod httpMethod) {
		this.url = url;
		this.requestName = name;
		this.httpMethod = httpMethod;
	}

	@VisibleForTesting
	static void parseXml(InputStream in, String apiType)
			throws IOException, XmlPullParserException {
		// A type passed by the caller wins. Only a null or empty one is replaced by the root's
		// type attribute below.
		ApiServiceMeta.apiType = apiType;
		String defaultRequestMethod = HttpMethod.GET.name();

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, "utf-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// This branch steps onto the root start tag itself, so the root is read here and
				// never reaches the START_TAG case.
				eventType = parser.next();
				if (eventType != XmlPullParser.START_TAG
						|| !"api-metas".equals(parser.getName())) {
					throw new XmlPullParserException(
							"api-metas not defind in xml.");
				}

				if (Strings.isNullOrEmpty(apiType)) {
					ApiServiceMeta.apiType = parser.getAttributeValue(null,
							"type");
				}
				if (Strings.isNullOrEmpty(ApiServiceMeta.apiType)) {
					throw new XmlPullParserException(
							"type not defind in api-metas.");
				}
				String _requestMethod = parser.getAttributeValue(null, "method");
				if (Strings.isNullOrEmpty(_requestMethod)) {
					_requestMethod = defaultRequestMethod;
				}
				String _debug = parser.getAttributeValue(null, "debug");
				if (!Strings.isNullOrEmpty(_debug)) {
					debug = Boolean.valueOf(_debug);
				}
				String _showDialog = parser.getAttributeValue(null, "dialog");
				if (!Strings.isNullOrEmpty(_showDialog)) {
					dialog = Boolean.valueOf(_showDialog);
				}
				// The root's method becomes the default for every api without its own method
				// attribute.
				defaultRequestMethod = _requestMethod;

				LogUtil.i("api type is " + ApiServiceMeta.apiType
						+ ", default request method is "
						+ defaultRequestMethod);
				break;
			case XmlPullParser.START_TAG:
				// Only api tags are handled here. Their children are consumed by the inner loop,
				// and other tags are ignored.
				if ("api".equals(parser.getName())) {
					String name = parser.getAttributeValue(null, "name");
					if (Strings.isNullOrEmpty(name)) {
						throw new XmlPullParserException("name not defind in api.");
					}
					String method = parser.getAttributeValue(null, "method");
					if (Strings.isNullOrEmpty(method)) {
						method = defaultRequestMethod;
					}
					String type = parser.getAttributeValue(null, "type");
					if (Strings.isNullOrEmpty(type)) {
						type = ApiServiceMeta.apiType;
					}
					String url = null;
					String lastUrl = null;
					// Reads the children up to this api's end tag. nextText leaves the parser on
					// each child's end tag.
					int childEventType = parser.next();
					while (!(childEventType == XmlPullParser.END_TAG && "api"
							.equals(parser.getName()))) {
						if (childEventType == XmlPullParser.START_TAG) {
							String urlType = parser.getAttributeValue(null,
									"type");
							types.add(urlType);
							lastUrl = parser.nextText();
							// For example, with type "prd" and children "test" and "prd", the url
							// is taken from "prd". With children "test" and "uat", nothing
							// matches, and the fallback below picks "uat".
							if (type.equals(urlType)) {
								url = lastUrl;
							}
						}
						childEventType = parser.next();
					}
					// fall back to the last url when none matches the type
					if (url == null) {
						url = lastUrl;
					}
					// A repeated name replaces the earlier entry. Enum.valueOf is case-sensitive
					// and throws IllegalArgumentException for an unknown method, and init does not
					// catch that.
					metasByName.put(
							name,
							new ApiServiceMeta(name, url, HttpMethod
									.valueOf(method)));
				}
				break;
			}
			eventType = parser.next();
		}
	}

	public static ApiServiceMeta getApiServiceMeta(
			Class<? extends Request> requestCls) {
		// Keyed by simple name, so same-named Request classes in different packages share one
		// entry.
		return getApiServiceMeta(requestCls.getSimpleName());
	}

	public static ApiServiceMeta getApiServiceMeta(String requestName) {
		// Returns null for unknown names, or for every name if parsing failed.
		return metasByName.get(requestName);
	}

	public static String getType() {
		return apiType;
	}

	public static Set<String> getTypes() {
		return types;
	}

	public static void init(Context context) {
		init(context, null);
	}

	public static void init(Context context, String type) {

		// Because the collections are replaced before parsing, a failed parse leaves only the
		// entries stored before the error.
		metasByName = Maps.newHashMap();
		types = Sets.newHashSet();
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(
					ResourceIds.getId(context,
							RawId.jkframe_api_meta));
			parseXml(in, type);
		} catch (IOException | Resources.NotFoundException e) {
			// A missing or unreadable resource only logs a warning, so lookups then return null.
			LogUtil.w("jkframe_api_meta.xml not found.");
		} catch (XmlPullParserException e) {
			LogUtil.e("init api metas error.", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
	public static boolean isDebug(){
		return debug;
	}
	public static boolean showDialog(){
		return dialog;
	}

	public HttpMethod getHttpMethod() {
		return this.httpMethod;
	}

	public String getRequestName() {
		return this.requestName;
	}

	public String getUrl() {
		return this.url;
	}

	/**
	 * Changes the shared instance, so every later lookup of this name sees the new URL.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

}
