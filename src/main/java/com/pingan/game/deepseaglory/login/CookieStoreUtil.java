/*
 * Lazily created single instance that wraps the private cookie_store preferences file and one
 * editor shared by all writes. Each save or clear commits synchronously and returns whether the
 * write reached storage.
 */
package com.pingan.game.deepseaglory.login;

import android.content.Context;
import android.content.SharedPreferences;

public class CookieStoreUtil {

	private static CookieStoreUtil instance = null;
	private SharedPreferences.Editor editor;
	private SharedPreferences pre;

	private CookieStoreUtil(Context context) {
		pre = context.getSharedPreferences("cookie_store",
				Context.MODE_PRIVATE);
		editor = pre.edit();
	}
	
	/**
	 * The context from the first call picks the preferences; context arguments on later calls are
	 * ignored.
	 */
	public static CookieStoreUtil getInstance(Context context){
		if(instance == null){
			instance = new CookieStoreUtil(context);
		}
		return instance;
	}
	
	public boolean clear() {
		editor.clear();
		return editor.commit();
	}

	public boolean readBoolean(String key) {
		return pre.getBoolean(key, false);
	}

	public int readInt(String key) {
		// Returns -1 for a missing key, so a stored -1 looks the same as no value.
		return pre.getInt(key, -1);
	}

	public String readString(String key) {
		return pre.getString(key, "");
	}

	public boolean saveBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		return editor.commit();
	}

	public boolean saveInt(String key, int value) {
		editor.putInt(key, value);
		return editor.commit();
	}

	public boolean saveString(String key, String value) {
		editor.putString(key, value);
		return editor.commit();
	}

}
