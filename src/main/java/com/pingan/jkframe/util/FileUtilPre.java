/*
 * Storage helpers like FileUtil but without the Context-based folder: the working folder is always
 * appFolderName under the external storage root, and that root is also exposed through
 * getSDCardPath. Paths and free space live in static fields filled by createAppFolder and
 * isSDCardReady; the paths stay null and the free space zero until one of them runs with storage
 * mounted.
 */
package com.pingan.jkframe.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 文件及SD卡相关的工具类
 * 
 */
public class FileUtilPre {

	private static long sdCardFreeSize;
	private static String sdCardPath;
	private static String appFolderName = ".jkframe_cache/";
	private static String appFolderPath;

	public final static void createAppFolder() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdPath = Environment.getExternalStorageDirectory();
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
	 * Depth-first delete; if listFiles returns null, the children are skipped and the directory
	 * delete below succeeds only when it is already empty.
	 */
	public static void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				if (files != null ) {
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
					// Avoids a doubled separator when path already ends with one.
					if (path.endsWith(File.separator)) {
						temp = new File(path + tempList[i]);
					} else {
						temp = new File(path + File.separator + tempList[i]);
					}
					if (temp.isFile()) {
						temp.delete();
					}
					if (temp.isDirectory()) {
						deleteFolderFiles(path + "/" + tempList[i]);
						deleteFolder(path + "/" + tempList[i]);// 再删除空文件夹
					}
				}

			}
		}
	}

	public final static String getAppFolderPath() {
		return appFolderPath;
	}

	public final static long getSDCardFreeSize() {
		return sdCardFreeSize;
	}

	/**
	 * Null until createAppFolder has run with storage mounted; when set it ends with a separator.
	 */
	public final static String getSDCardPath() {
		return sdCardPath;
	}

	public final static boolean isSDCardReady() {
		boolean isSDCardReady = false;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			isSDCardReady = true;
			// The folder is created only on the first ready check; later calls only refresh
			// sdCardFreeSize.
			if (appFolderPath == null) {
				createAppFolder();
			}

			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			// Block count times block size, divided by 1024, gives kilobytes.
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
