/*
 * Typed key-value store over one private SharedPreferences file. Each SharedPreferencesObject
 * constant names a key and fixes the class stored under it. saveObject and getObject check the
 * class, store Strings as raw text and everything else as Gson JSON, and read values back the same
 * way. clear with arguments removes single keys, clear() wipes the whole file, and every write
 * commits synchronously through GameCenter's application context.
 */
package com.pingan.gamecenter.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.pingan.gamecenter.GameCenter;
import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.data.WanLiTongUser;
import com.pingan.gamecenter.data.WhiteList;
import com.pingan.jkframe.gson.GsonFactory;

public enum SharedPreferencesManager {

	// 单例
	INSTANCE;

	public enum SharedPreferencesObject {

		/**
		 * The constant's name() is the preference key, so renaming a constant leaves its stored
		 * data under the old key.
		 */
		GAME_USER(GameUser.class), WANLITONG_USER(WanLiTongUser.class), USER_TOKEN(String.class), LOGLOGIN_ID(String.class), WHITE_LIST(WhiteList.class),
        WELCOME_VERSION(String.class), WELCOME_SHOWED(Boolean.class);

		private SharedPreferencesObject(Class<?> classOfT) {
			this.classOfT = classOfT;
		}

		private Class<?> classOfT;
	}

	public static final String PREFERENCES_FILE_NAME = "pag_sharedpreferences.pref";

	private Gson gson;

	private SharedPreferencesManager() {
		this.gson = new GsonFactory().create();
	}

	private static void checkClassType(Object sourceObject, Class<?> classOfT) {
		Class<?> objectClass = sourceObject.getClass();
		// The class must match exactly, so a subclass instance fails with
		// IllegalArgumentException.
		Preconditions.checkArgument(sourceObject.getClass() == classOfT, "invalid class type, expect:" + classOfT + ", infact:" + objectClass);
	}

	// 清空preference
	public void clear() {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.clear();
		editor.commit();
	}

	// 清除某个变量
	public void clear(SharedPreferencesObject preferencesObject, SharedPreferencesObject... others) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		// In SharedPreferences, putString with null has the same effect as removing the key.
		editor.putString(preferencesObject.name(), null);
		// others is null only when a caller passes null explicitly; with no extra arguments it is
		// an empty array.
		if (others != null) {
			for (SharedPreferencesObject sharedPreferencesObject : others) {
				editor.putString(sharedPreferencesObject.name(), null);
			}
		}

		editor.commit();
	}

	// 获取preference
	public <T> T getObject(SharedPreferencesObject preferencesObject, Class<T> classOfT) {
		// For example, getObject(GAME_USER, String.class) throws because GAME_USER is declared as
		// GameUser.
		Preconditions.checkArgument(classOfT == preferencesObject.classOfT, "invalid class type, expect:" + preferencesObject.classOfT + ", infact:" + classOfT);
		String jsonString = getString(preferencesObject);
		// saveObject stores a String as the raw text, so it is returned as stored and not parsed as JSON.
		if (classOfT == String.class) {
			return classOfT.cast(jsonString);
		}
		// For a missing key, jsonString is null and Gson returns null, so callers get null rather
		// than an exception.
		return gson.fromJson(jsonString, classOfT);
	}

	public SharedPreferences getSharedPreferences() {
		return GameCenter.getAppContext().getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
	}

	public String getString(SharedPreferencesObject preferencesObject) {
		SharedPreferences preferences = getSharedPreferences();
		return preferences.getString(preferencesObject.name(), null);
	}

	// 保存preference
	public boolean saveObject(SharedPreferencesObject preferencesObject, Object object) {
		if (object == null) {
			// Null is refused with false instead of removing the key; use clear for that.
			return false;
		} else {
			checkClassType(object, preferencesObject.classOfT);
			Class<?> objectClass = object.getClass();
			SharedPreferences.Editor editor = getSharedPreferences().edit();
			if (objectClass == String.class) {
				editor.putString(preferencesObject.name(), (String) object);
			} else {
				editor.putString(preferencesObject.name(), gson.toJson(object));
			}
			// commit writes synchronously and returns whether the write succeeded.
			return editor.commit();
		}
	}
}
