/*
 * Small static helpers for the update flow and UI: checking for mounted external storage, choosing
 * a local path for a downloaded file, cancelling a notification, reading the installed version
 * name, formatting the current time and giving a fixed icon color.
 */
package com.pingan.game.deepseaglory.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
	/**
	 * 判断是否有SD卡
	 */
	public static boolean checkSdCardExist() {
		// Only MEDIA_MOUNTED counts. A read-only or removed card returns false.
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	public static void clearNotification(Context context, int updateNotificationID) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 取消指定的ID通知
		manager.cancel(updateNotificationID);
	}

	/**
	 * 自动判断内存或者SD卡
	 */
	public static String getFileName(Context context, String url) {
		String fileName;
		// The file name is the text after the last "/", so "a/b/game.apk" gives "game.apk". A URL
		// with no "/" is used whole, since lastIndexOf returns -1.
		if (checkSdCardExist()) {
			fileName = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ url.substring(url.lastIndexOf("/") + 1);
		} else {
			// Without external storage the file goes under the app's own data directory, built
			// from the package name.
			fileName = "/data/data/" + context.getPackageName() + File.separator
					+ url.substring(url.lastIndexOf("/") + 1);
		}
		return fileName;
	}

	public static int getIconColor() {
		return Color.parseColor("#999999");
	}

	/**
	 * 获取本地程序版本号
	 */
	public static String getLocalVersion(Context context) {
		PackageManager packManager = context.getPackageManager();
		// Returned unchanged when the package lookup throws.
		String version = "未知";
		try {
			PackageInfo packageInfo = packManager.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取当前时间 HH:mm
	 */
	public static String getTime() {
		// HH gives 24-hour time, so 3:05 pm formats as "15:05".
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE);
		return dateFormat.format(new Date());
	}

}
