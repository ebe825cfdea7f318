/*
 * Writes log messages to the Android console and appends them to a text file on external storage,
 * but only when ApiServiceMeta reports a type other than "prod". The three public methods differ
 * only in console level, and each one goes through writeToFile. That method is synchronized on the
 * class, so concurrent callers append their entries one at a time.
 */
package com.pingan.gamecenter.util;

import android.os.Environment;
import android.util.Log;

import com.pingan.jkframe.api.ApiServiceMeta;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LocalLogger {

	/**
	 * Evaluated once at class load, so a later change of service type neither enables nor disables
	 * logging.
	 */
	private final static boolean enabled = !"prod".equals(ApiServiceMeta.getType());

	private synchronized static void writeToFile(String tag, String msg, String filePrefix) {
		String storageState = Environment.getExternalStorageState();
		// Without mounted external storage the file entry is dropped, while the console line has
		// already been written.
		if (Environment.MEDIA_MOUNTED.equals(storageState)) {

			File root = Environment.getExternalStorageDirectory();
			File path = new File(root, filePrefix);
			if (!path.exists()) {
				path.mkdir();
			}
			File file = new File(path, "myLog.txt");
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				// Append mode keeps earlier entries, and each entry starts with a newline, so the
				// file begins with an empty line.
				FileWriter fw = new FileWriter(file, true);
				PrintWriter pw = new PrintWriter(fw);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				pw.print("\n"); //$NON-NLS-1$
				pw.print(formatter.format(new Date()) + ":" + tag + ": " + msg); //$NON-NLS-1$ //$NON-NLS-2$
				pw.flush();
				pw.close();
				fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void e(String tag, String msg, String filePrefix) {
		if (!enabled) {
			return;
		}

		// write console log
		Log.e(tag, msg);
		// write file log
		writeToFile(tag, msg, filePrefix);
	}

	public static void i(String tag, String msg, String filePrefix) {
		if (!enabled) {
			return;
		}

		// write console log
		Log.i(tag, msg);
		// write file log
		writeToFile(tag, msg, filePrefix);

	}

	public static void w(String tag, String msg, String filePrefix) {
		if (!enabled) {
			return;
		}

		// write console log
		Log.w(tag, msg);
		// write file log
		writeToFile(tag, msg, filePrefix);
	}
}
