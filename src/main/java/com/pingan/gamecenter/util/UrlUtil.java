/*
 * Decides whether a URL may be opened. Any URL that is not http or https passes. An http or https
 * URL passes only when no host whitelist is stored in SharedPreferencesManager, or when its host
 * matches one of the stored entries.
 */
package com.pingan.gamecenter.util;

import com.pingan.gamecenter.data.WhiteList;
import com.pingan.gamecenter.manager.SharedPreferencesManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

public class UrlUtil {

	public static boolean inWhiteList(String url) {
		URI uri;
		String scheme;
		try {
			uri = new URI(url);
			scheme = uri.getScheme();
			// 只有http和https才做白名单校验
			if (!"http".equals(scheme) && !"https".equals(scheme)) {
				return true;
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
			// 无法解析的http和https地址取不到域名，有白名单数据时不放行
			String lower = url.toLowerCase(Locale.US);
			if (!lower.startsWith("http:") && !lower.startsWith("https:")) {
				return true;
			}
			// A null uri gives a null host, and hostMatches rejects a null host, so an unparsable
			// http or https URL passes only when no whitelist is stored.
			uri = null;
		}

		WhiteList whiteList = SharedPreferencesManager.INSTANCE.getObject(
				SharedPreferencesManager.SharedPreferencesObject.WHITE_LIST, WhiteList.class);
		if (whiteList == null || whiteList.getHost_list() == null || whiteList.getHost_list().isEmpty()) {
			// 没有白名单数据,放行
			return true;
		} else {
			String ulrHost = uri == null ? null : uri.getHost();
			// 白名单存在，验证下
			for (String inList : whiteList.getHost_list()) {
				if (hostMatches(ulrHost, inList)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean hostMatches(String host, String entry) {
		if (host == null || entry == null || entry.length() == 0) {
			return false;
		}
		String h = host.toLowerCase(Locale.US);
		String e = entry.toLowerCase(Locale.US);
		if (e.startsWith(".")) {
			e = e.substring(1);
		}
		// Example: entry ".Example.com" becomes "example.com" and matches "example.com" and
		// "a.example.com" but not "badexample.com", because a suffix match must follow a dot.
		return h.equals(e) || h.endsWith("." + e);
	}

}
