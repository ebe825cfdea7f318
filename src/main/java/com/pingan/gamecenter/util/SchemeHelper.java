/*
 * Parses a URL string once and answers questions about it. It tells which fixed scheme and host
 * pair the URL is (login result, go back, more, share, present, payment) and reads the values of
 * known query parameters. The constructor stores the parsed Uri and caches its scheme and host,
 * and the is* checks compare those cached values against fixed literals. The get* accessors look
 * up query keys through getParam. A null URL leaves uri null, so getParam returns null and the
 * literal comparisons return false.
 */
package com.pingan.gamecenter.util;

import android.net.Uri;

import java.util.ArrayList;

public class SchemeHelper {

	public enum ShareType {
		WXFriend, WXFriendsCircle, SinaWeibo, TencentWeibo
	}

	private final String appScheme, loginSuccessHost, loginFailureHost;
	private final String wltScheme, moreHost, goBackHost, shareHost, presentHost;
	private final String alipayHost;

	private final String retKey, typeKey, textKey, urlKey, stKey, titleKey, idKey, tokenKey, descriptionKey, listIdKey, pageIndexKey;
	private final String subjectKey, bodyKey, totalFeeKey, outTradeNoKey, notifyUrlKey;
	private final String checkoutUrlKey;

	/**
	 * Static, so every instance checks against the same list.
	 */
	private static ArrayList<String> hostList = new ArrayList<String>();
	private final String mamcSSOTicketKey;
	private final String mamcAccessTicketKey;
	private final String mamcIdKey;
	private final String mamcSessionSecretKey;
	private final String passportIdKey;
	private final String isMamcToaKey;
	private final String userTypeKey;

	private String rawUrl, host, scheme;
	private Uri uri;

	/**
	 * Every key and host literal is assigned per instance. Scheme and host must be read after uri
	 * is set, because getScheme and getHost read uri.
	 */
	public SchemeHelper(String url) {
		appScheme = "app";
		loginSuccessHost = "login_success";
		loginFailureHost = "login_failure";

		wltScheme = "wltcaipiao";
		moreHost = "more";
		goBackHost = "goback";
		shareHost = "share";
		presentHost = "present";

		alipayHost = "alipay";

		retKey = "ret";
		typeKey = "type";
		textKey = "text";
		urlKey = "url";
		stKey = "st";
		titleKey = "title";
		idKey = "id";
		tokenKey = "token";
		descriptionKey = "description";
		listIdKey = "listId";
		pageIndexKey = "page_index";

		// alipay
		subjectKey = "subject";
		bodyKey = "body";
		totalFeeKey = "total_fee";
		outTradeNoKey = "out_trade_no";
		notifyUrlKey = "notify_url";

		checkoutUrlKey = "checkout_url";
		mamcSSOTicketKey = "mamcSSOTicket";
		mamcAccessTicketKey = "mamcAccessTicket";
		mamcIdKey = "mamcId";
		mamcSessionSecretKey = "mamcSessionSecret";
		passportIdKey = "passportID";
		isMamcToaKey = "isMamcToa";
		userTypeKey = "userType";

		rawUrl = url;

		if (rawUrl != null) {
			uri = Uri.parse(rawUrl);
		}

		scheme = getScheme();
		host = getHost();
		if (hostList != null && hostList.isEmpty()) {
		}
	}

	public String getCheckoutUrl() {
		return this.getParam(checkoutUrlKey);
	}

	public String getHost() {
		return uri != null ? uri.getHost() : null;
	}

	public String getId() {
		return this.getParam(idKey);
	}

	public String getListId() {
		return this.getParam(listIdKey);
	}

	public String getMamcAccessTicket() {
		return this.getParam(mamcAccessTicketKey);
	}

	public String getMamcId() {
		return this.getParam(mamcIdKey);
	}

	/**
	 * True only for the exact text "1"; an absent or any other value gives false.
	 */
	public boolean getMamcIsMamcToa() {
		return "1".equals(this.getParam(isMamcToaKey));
	}

	public String getMamcPassportID() {
		return this.getParam(passportIdKey);
	}

	public String getMamcSSOTicket() {
		return this.getParam(mamcSSOTicketKey);
	}

	public String getMamcSessionSecret() {
		return this.getParam(mamcSessionSecretKey);
	}

	public String getMamcUserType() {
		return this.getParam(userTypeKey);
	}

	public String getNotifyUrl() {
		return this.getParam(notifyUrlKey);
	}

	public String getOutTradeNo() {
		return this.getParam(outTradeNoKey);
	}

	public String getPageIndex() {
		return this.getParam(pageIndexKey);
	}

	/**
	 * Delegates to Uri.getQueryParameter, which returns the decoded value of the first occurrence
	 * of the key, or null when the key is absent.
	 */
	public String getParam(String key) {
		return uri == null || key == null ? null : uri.getQueryParameter(key);
	}

	/**
	 * Returns the raw, still percent-encoded value of the first parameter whose name exactly
	 * matches the key, by scanning the encoded query text. Example: in query "xkey=1&key=a%20b"
	 * with key "key", the hit at 1 is preceded by 'x' and is skipped. The hit at 7 follows '&' and
	 * is followed by '=', so the result is "a%20b".
	 */
	public String getQueryParameterNoDecode(String key) {
		String query = uri.getEncodedQuery();
		if (query == null) {
			return null;
		}

		// Encoding the key allows no reserved characters, so it can be compared directly against
		// the encoded query text.
		String encodedKey = Uri.encode(key, null);

		int encodedKeyLength = encodedKey.length();

		int searchStart = 0;
		// Last start index at which the key plus one following character still fits; a match
		// starting later cannot be followed by '='.
		int encodedKeySearchEnd = query.length() - (encodedKeyLength + 1);

		while (searchStart <= encodedKeySearchEnd) {
			int nameIndex = query.indexOf(encodedKey, searchStart);
			if (nameIndex == -1) {
				return null;
			}

			int valueIndex = nameIndex + encodedKeyLength;

			if (valueIndex >= query.length()) {
				return null;
			}

			if (query.charAt(valueIndex) != '=') {
				// Not really the same variable name, just starts with
				// the same, do another search.
				searchStart = valueIndex + 1;
				continue;
			}

			// Check if this is the first parameter in the list.
			if (nameIndex != 0 && query.charAt(nameIndex - 1) != '&') {
				// Not the first parameter, but the parameter before
				// ends with a different character, so this isn't a real
				// match.
				searchStart = valueIndex + 1;
				continue;
			}

			int idx = query.indexOf('&', valueIndex);
			if (idx == -1) {
				idx = query.length();
			}

			// A parameter with '=' and nothing after it yields an empty string, not null.
			return query.substring(valueIndex + 1, idx);
		}

		return null;
	}

	public String getRet() {
		return this.getParam(retKey);
	}

	public String getScheme() {
		return uri != null ? uri.getScheme() : null;
	}

	/**
	 * Maps the st parameter to a share target by exact match against four literals; an absent or
	 * unrecognised value gives null.
	 */
	public ShareType getShareType() {
		ShareType shareType = null;
		String st = this.getSt();
		if ("sina".equals(st)) {
			shareType = ShareType.SinaWeibo;
		} else if ("tenlent".equals(st)) {
			shareType = ShareType.TencentWeibo;
		} else if ("weixinDialog".equals(st)) {
			shareType = ShareType.WXFriend;
		} else if ("friendsCircle".equals(st)) {
			shareType = ShareType.WXFriendsCircle;
		}
		return shareType;
	}

	public String getSt() {
		return this.getParam(stKey);
	}

	public String getToken() {
		return this.getParam(tokenKey);
	}

	public String getTotalFee() {
		return this.getParam(totalFeeKey);
	}

	public String getType() {
		return this.getParam(typeKey);
	}

	public Uri getUri() {
		return uri;
	}

	public String getUrl() {
		return this.getParam(urlKey);
	}

	public boolean isAlipay() {
		return wltScheme.equals(scheme) && alipayHost.equals(host);
	}

	/**
	 * Compares the raw page_index text, so "01" does not count as first level.
	 */
	public boolean isFirstLevel() {
		return "1".equals(this.getPageIndex());
	}

	/**
	 * Accepts either scheme, while isWltMsgLoginFail accepts only wltScheme, so any URL that
	 * passes that check also passes this one.
	 */
	public boolean isGoBackTheme() {
		return (wltScheme.equals(scheme) || appScheme.equals(scheme)) && goBackHost.equals(host);
	}

	public boolean isLoginFailure() {
		return appScheme.equals(scheme) && loginFailureHost.equals(host);
	}

	public boolean isLoginSuccess() {
		return appScheme.equals(scheme) && loginSuccessHost.equals(host);
	}

	public boolean isMoreTheme() {
		return wltScheme.equals(scheme) && moreHost.equals(host);
	}

	/**
	 * 请求需要重新登录标志返回
	 */
	public boolean isNeedReLogin() {
		// Checks only the host, so a host of "login" counts under any scheme.
		return "login".equals(host);
	}

	public boolean isPresent() {
		return wltScheme.equals(scheme) && presentHost.equals(host);
	}

	public boolean isShare() {
		return wltScheme.equals(scheme) && shareHost.equals(host);
	}

	public boolean isThirdPartyHost() {
		// True when the cached host is not in the static hostList shared by all instances.
		return !hostList.contains(host);
	}

	public boolean isWltMsgLoginFail() {
		return wltScheme.equals(scheme) && goBackHost.equals(host);
	}
}
