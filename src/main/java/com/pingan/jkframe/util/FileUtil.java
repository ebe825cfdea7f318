/*
 * Resolves and creates an application working folder on external storage, keeps its path and the
 * last measured free space in static fields, and offers recursive delete helpers.
 * createAppFolder(Context) puts the folder under .1768/<packageName> on mounted storage and falls
 * back to the app cache directory otherwise; the no-argument variant uses appFolderName under the
 * storage root. isSDCardReady creates the folder lazily when no path is set yet and refreshes
 * sdCardFreeSize, which getSDCardFreeSize only reads, so it must run first for a current value.
 */
package com.pingan.jkframe.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 文件及SD卡相关的工具类
 * 
 */
public class FileUtil {

	public static final String DATA_BASE_PATH = "data/data/";
	public static final String APP_WEBVIEW_PATH = "/app_webview";

	private static long sdCardFreeSize;
	private static String sdCardPath;
	/**
	 * setAppFolder changes this for later createAppFolder() calls; an already computed
	 * appFolderPath is not updated.
	 */
	private static String appFolderName = ".jkframe_cache/";
	private static String appFolderPath;
	private static String folder1768Path;
	private static String folder1768Name = ".1768";

	public final static void createAppFolder() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdPath = Environment.getExternalStorageDirectory();
			// Builds parent + separator + name + separator, a path ending in a separator, so
			// appFolderName is appended directly.
			sdCardPath = sdPath.getParent() + File.separator
					+ sdPath.getName() + File.separator;
			appFolderPath = sdCardPath + appFolderName;

			File file = new File(appFolderPath);
			if (!file.exists()) {
				file.mkdirs();
			}

		}
	}

	/**
	 * 创建应用程序在SD卡上的工作目录 /.1768/packageName 若SD不可用，则使用应用的缓存目录
	 *
	 * @param context
	 */
	public final static void createAppFolder(Context context) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdPath = Environment.getExternalStorageDirectory();
			appFolderPath = sdPath.getParent() + File.separator
					+ sdPath.getName() + File.separator + folder1768Name
					+ File.separator + context.getPackageName();
			folder1768Path = sdPath.getParent() + File.separator
					+ sdPath.getName() + File.separator + folder1768Name;
		} else {
			// Without mounted storage both paths point to the cache directory, so
			// get1768FolderPath then equals getAppFolderPath.
			appFolderPath = context.getCacheDir().getAbsolutePath();
			folder1768Path = appFolderPath;
		}

		File file = new File(appFolderPath);
		if (!file.exists()) {
			file.mkdirs();
		}

	}

	/**
	 * Depth-first: children are deleted before the directory itself, because File.delete removes
	 * only empty directories.
	 */
	public static void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						deleteFile(files[i]);
					}
				}
			}
			file.delete();
		}
	}

	/**
	 * 删除文件
	 *
	 * @param url
	 */
	public static void deleteFile(String url) {
		// Only regular files are removed; a directory path is left untouched.
		if (url != null && new File(url).exists()) {
			File file = new File(url);
			if (file.isFile()) {
				file.delete();
			}
		}
	}

	/**
	 * 删除文件夹
	 *
	 * @param path
	 */
	public final static void deleteFolder(String path) {
		// Any exception, including the one new File throws for a null path, is swallowed, so
		// callers get no failure signal.
		try {
			deleteFolderFiles(path);
			java.io.File myFilePath = new java.io.File(path);
			myFilePath.delete();

		} catch (Exception e) {
		}
	}

	/**
	 * 删除文件夹中的内容
	 *
	 * @param path
	 */
	public static void deleteFolderFiles(String path) {
		if (path != null) {
			File dir = new File(path);
			if (dir.exists() && dir.isDirectory()) {// 判断是否是目录
				String[] tempList = dir.list();
				File temp;
				for (int i = 0; i < tempList.length; i++) {
					if (path.endsWith(File.separator)) {
						temp = new File(path + tempList[i]);
					} else {
						temp = new File(path + File.separator + tempList[i]);
					}
					if (temp.isFile()) {
						temp.delete();
					}
					if (temp.isDirectory()) {
						// Each subdirectory is emptied and then removed through deleteFolder,
						// which empties it again before deleting; these paths are joined with "/".
						deleteFolderFiles(path + "/" + tempList[i]);
						deleteFolder(path + "/" + tempList[i]);// 再删除空文件夹
					}
				}

			}
		}
	}

	public final static String get1768FolderPath() {
		return folder1768Path;
	}

	public final static String getAppFolderPath() {
		return appFolderPath;
	}

	public final static long getSDCardFreeSize() {
		return sdCardFreeSize;
	}

	public final static boolean isSDCardReady() {
		boolean isSDCardReady = false;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			isSDCardReady = true;
			if (appFolderPath == null) {
				createAppFolder();
			}

			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			// Free space in KB: available blocks × block size / 1024, e.g. 1000 blocks of 4096
			// bytes give 4000.
			sdCardFreeSize = (availCount * blockSize) / 1024;

		} else {
			sdCardFreeSize = 0;
		}

		return isSDCardReady;
	}

	public final static boolean isSDCardReady(Context context) {
		boolean isSDCardReady = false;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			isSDCardReady = true;
			if (appFolderPath == null) {
				createAppFolder(context);
			}

			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			sdCardFreeSize = (availCount * blockSize) / 1024;

		} else {
			sdCardFreeSize = 0;
		}

		return isSDCardReady;
	}

	public final static void setAppFolder(String name) {
		appFolderName = name;
	}
}
