/*
 * Static helpers for device and app facts: network availability, app icon, label, version and
 * manifest metadata, SIM country, device ID, language, and the default time zone's GMT offset. It
 * also provides string routines for unescaping backslash-u sequences, removing a substring and
 * taking pieces of separated paths.
 */
package com.pingan.gamecenter.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.pingan.jkframe.util.StringUtil;

import java.util.Locale;
import java.util.TimeZone;

public class Util {

	/**
	 * True only when there is an active network and it reports itself available; no active network
	 * gives false.
	 */
	public static boolean CheckConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = manager.getActiveNetworkInfo();
		if (null != ni) {
			return ni.isAvailable();
		} else {
			return false;
		}
	}

	/**
	 * format timezone to "GMT+08:00"
	 */
	private static String formatOffset(boolean includeGmt, boolean includeMinuteSeparator, int offsetMillis) {
		// Example: 19800000 ms gives 330 minutes, printed as "GMT+05:30". A negative offset
		// records '-' and is then made positive.
		int offsetMinutes = offsetMillis / 60000;
		char sign = '+';
		if (offsetMinutes < 0) {
			sign = '-';
			offsetMinutes = -offsetMinutes;
		}
		StringBuilder builder = new StringBuilder(9);
		if (includeGmt) {
			builder.append("GMT");
		}
		builder.append(sign);
		appendPadded(builder, 2, offsetMinutes / 60);
		if (includeMinuteSeparator) {
			builder.append(':');
		}
		appendPadded(builder, 2, offsetMinutes % 60);
		return builder.toString();
	}

	private static void appendPadded(StringBuilder builder, int length, int value) {
		String string = Integer.toString(value);
		// Pads with leading zeros up to length; a longer value is appended without shortening.
		for (int i = 0; i < length - string.length(); i++) {
			builder.append('0');
		}
		builder.append(string);
	}

	/**
	 * Replaces each backslash-u marker followed by four hex digits with that UTF-16 code unit and
	 * copies all other text unchanged. Example: A, then backslash, u, 0042, then C, becomes ABC.
	 */
	public static String convert(String str) {
		StringBuilder out = new StringBuilder();
		int position = 0;
		while (true) {
			int index = str.indexOf("\\u", position);
			if (index == -1) {
				return out.toString();
			}
			out.append(str.substring(position, index));
			// True when all four digit characters after the marker exist in the string.
			if (index + 5 < str.length()) {
				try {
					out.append((char) Integer.parseInt(str.substring(index + 2, index + 6), 16));
					position = index + 6;
				} catch (NumberFormatException e) {
					// not an escape: keep the marker as it is
					out.append("\\u");
					// Skipping only the two marker characters lets an escape that starts inside
					// the rejected digits still be found.
					position = index + 2;
				}
			} else {
				// incomplete escape at the end: keep it as it is
				out.append(str.substring(index));
				return out.toString();
			}
		}
	}

	public static String cutString(String source, String part) {

		// Removes only the first occurrence of part; a null or empty part returns source
		// unchanged.
		if (!StringUtil.isNullOrEmpty(part)) {
			int num = source.indexOf(part);
			if (num != -1) {
				source = source.substring(0, num) + source.substring(num + part.length());
			}
		}
		return source;

	}

	/**
	 * 获取应用图标
	 */

	public static Drawable getAppIcon(Context context) {
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		return applicationInfo.loadIcon(context.getPackageManager());
	}

	/**
	 * 获取应用名称
	 */
	public static String getAppLabel(Context context) {
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		return applicationInfo.loadLabel(context.getPackageManager()).toString();
	}

	public static String getCountryZipCode(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// 获取SIM卡的国家
		return manager.getSimCountryIso().toUpperCase();
	}

	/**
	 * 获取设备ID
	 */
	public static String getDeviceId(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	/**
	 * 获取时区
	 */
	public static String getGmt() {
		TimeZone tz = TimeZone.getDefault();
		// Uses the zone's raw offset, so any daylight-saving shift is not included.
		return formatOffset(true, true, tz.getRawOffset());
	}

	/**
	 * 获取当前设备语言
	 */
	public static String getLanguage() {
		return Locale.getDefault().toString();
	}

	public static String getMetaDataValue(Context context, String name) {
		String value = "";
		// Returns an empty string when the package lookup fails, and returns whatever the metadata
		// bundle holds for name otherwise.
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			value = ai.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 获取应用版本
	 */
	public static String getVersionName(Context context) {
		String version = null;
		try {
			// ---get the package info---
			String pkName = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(pkName, 0);
			version = pi.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * 分割字符串
	 */
	public static String subString(String source, String separator) {
		String str = null;
		if (source != null) {
			String[] parts = source.split(separator);
			// Returns the first character of the last piece after splitting on separator, which is
			// read as a regular expression. Example: "a/b/cd" with "/" gives "c". A null source
			// gives null.
			str = parts[parts.length - 1].substring(0, 1);
		}

		return str;

	}

	// 分割字符串返回成员名称
	public static String subStringBitmap(String path) {
		// Returns the text after the last slash. A path ending in a slash gives the piece before
		// that slash, since split drops trailing empty strings: "a/b/" gives "b".
		String[] parts = path.split("/");
		return parts[parts.length - 1];
	}
}
