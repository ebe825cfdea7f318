/*
 * Reads and writes typed values in the private preferences file "maData". Static helpers open the
 * file on each call, while a lazily created singleton keeps one preferences object and one shared
 * editor for its read and save methods. Writes through the static setters and put commit
 * synchronously. clear and remove go through EditorCompat, which calls apply when it can be found
 * by reflection and commit otherwise.
 */
package com.pingan.game.deepseaglory.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 读取SharedPreference Util
 *
 */
public class SharedPreferencesUtil {

	/**
	 * 兼容 SharedPreferencesCompat
	 */
	private static class EditorCompat {

		/**
		 * The method is looked up once, when the class is first loaded. It is null when Editor has
		 * no apply method.
		 */
		private static final Method applyMethod = findApplyMethod();

		private static Method findApplyMethod() {
			try {
				Class<Editor> cls = Editor.class;
				return cls.getMethod("apply");
			} catch (NoSuchMethodException unused) {
				// fall through
			}
			return null;
		}

		/**
		 * Falls back to a synchronous commit when apply is missing or its reflective call throws,
		 * so the edit is written in every case.
		 */
		public static void applyOrCommit(final Editor editor) {
			try {
				if (applyMethod != null) {
					applyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException unused) {
				// fall through
			} catch (IllegalAccessException unused) {
				// fall through
			} catch (InvocationTargetException unused) {
				// fall through
			}
			editor.commit();
		}
	}

	/**
	 * Created on the first getInstance call with that call's context. Later calls ignore their
	 * context.
	 */
	private static SharedPreferencesUtil instance;
	private SharedPreferences preferences;
	/**
	 * One editor is reused by every save call on the instance. Each commit writes whatever has
	 * been put on it so far.
	 */
	private SharedPreferences.Editor editor;

	public static final String KEY_SSOKEY = "ssoKey";
	public static final String KEY_JSON = "json";

	/**
	 * Every method here uses the file "maData" with MODE_PRIVATE.
	 */
	private SharedPreferencesUtil(Context context) {
		// 以私有方式创建
		preferences = context.getSharedPreferences("maData", Context.MODE_PRIVATE);
		editor = preferences.edit();// 编辑器
	}

	/**
	 * 清空所有存储
	 */
	public static void clear(Context context) {
		Editor editor = context.getSharedPreferences("maData", Context.MODE_PRIVATE).edit();
		editor.clear();
		EditorCompat.applyOrCommit(editor);
	}

	/**
	 * 查询某个key是否已经存在
	 */
	public static boolean contains(Context context, String key) {
		return context.getSharedPreferences("maData", Context.MODE_PRIVATE).contains(key);
	}

	/**
	 * 获取保存的数据
	 */
	public static Object get(Context context, String key, Object defaultObj) {
		SharedPreferences sp = context.getSharedPreferences("maData", Context.MODE_PRIVATE);

		// The type of defaultObj chooses the getter, so the default must be a String, Integer,
		// Boolean, Float or Long. A null default or any other type returns null without reading.
		if (defaultObj instanceof String) {
			return sp.getString(key, (String) defaultObj);
		} else if (defaultObj instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObj);
		} else if (defaultObj instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObj);
		} else if (defaultObj instanceof Float) {
			return sp.getFloat(key, (Float) defaultObj);
		} else if (defaultObj instanceof Long) {
			return sp.getLong(key, (Long) defaultObj);
		}
		return null;

	}

	/**
	 * 获取所有数据
	 */
	public static Map<String, ?> getAll(Context context) {
		return context.getSharedPreferences("maData", Context.MODE_PRIVATE).getAll();
	}

	/**
	 * 获取boolean数据
	 */
	public static Boolean getBoolean(Context context, String key, Boolean info) {
		// 参数是使用的文件名称 0=私有
		SharedPreferences sp = context.getSharedPreferences("maData", Context.MODE_PRIVATE);
		return sp.getBoolean(key, info);// 参数：Key 默认值
	}

	/**
	 * The check-then-create is not synchronized, so the first calls should come from one thread.
	 */
	public static SharedPreferencesUtil getInstance(Context context) {
		if (null == instance) {
			instance = new SharedPreferencesUtil(context);
		}
		return instance;
	}

	/**
	 * 获取int数据
	 */
	public static int getInt(Context context, String key, int info) {
		// 参数是使用的文件名称 0=私有
		SharedPreferences sp = context.getSharedPreferences("maData", Context.MODE_PRIVATE);
		return sp.getInt(key, info);// 参数：Key 默认值
	}

	/**
	 * 获取long数据
	 */
	public static long getLong(Context context, String key, long info) {
		// 参数是使用的文件名称 0=私有
		SharedPreferences sp = context.getSharedPreferences("maData", Context.MODE_PRIVATE);
		return sp.getLong(key, info);// 参数：Key 默认值
	}

	/**
	 * 读取存储在SharedPreferencesUtil当中的数据
	 */
	public static String getString(Context context, String key, String info) {
		SharedPreferences sp = context.getSharedPreferences("maData", Context.MODE_PRIVATE);
		return sp.getString(key, info);
	}

	/**
	 * 保存数据的方法
	 */
	public static void put(Context context, String key, Object obj) {
		// 参数是使用的文件名称 0=私有
		SharedPreferences.Editor sp = context.getSharedPreferences("maData", Context.MODE_PRIVATE).edit();

		// An object of any other type, or null, adds nothing, yet the commit still runs.
		if (obj instanceof String) {
			sp.putString(key, (String) obj);
		} else if (obj instanceof Integer) {
			sp.putInt(key, (Integer) obj);
		} else if (obj instanceof Boolean) {
			sp.putBoolean(key, (Boolean) obj);
		} else if (obj instanceof Float) {
			sp.putFloat(key, (Float) obj);
		} else if (obj instanceof Long) {
			sp.putLong(key, (Long) obj);
		}
		// commit blocks until the file is written, unlike the apply used by clear and remove.
		sp.commit();

	}

	/**
	 * 删除某个key的数据
	 */
	public static void remove(Context context, String key) {
		Editor editor = context.getSharedPreferences("maData", Context.MODE_PRIVATE).edit();
		editor.remove(key);
		EditorCompat.applyOrCommit(editor);
	}

	/**
	 * 保存数据
	 */
	public static void setBoolean(Context context, String key, boolean info) {
		// 参数是使用的文件名称 0=私有
		SharedPreferences.Editor sp = context.getSharedPreferences("maData", Context.MODE_PRIVATE).edit();
		sp.putBoolean(key, info);// 保存参数
		sp.commit();
	}

	/**
	 * 保存数据的方法
	 */
	public static void setInt(Context context, String key, int info) {
		// 参数是使用的文件名称 0=私有
		SharedPreferences.Editor sp = context.getSharedPreferences("maData", Context.MODE_PRIVATE).edit();
		sp.putInt(key, info);// 保存参数
		sp.commit();
	}

	/**
	 * 保存数据的方法
	 */
	public static void setLong(Context context, String key, long info) {
		// 参数是使用的文件名称 0=私有
		SharedPreferences.Editor sp = context.getSharedPreferences("maData", Context.MODE_PRIVATE).edit();
		sp.putLong(key, info);// 保存参数
		sp.commit();
	}

	/**
	 * 保存数据的方法到sharedpreferences当中
	 */
	public static void setString(Context context, String key, String info) {
		// 参数是使用的文件名称 0=私有
		SharedPreferences.Editor sp = context.getSharedPreferences("maData", Context.MODE_PRIVATE).edit();
		sp.putString(key, info);// 保存参数
		sp.commit();
	}

	/**
	 * 读取boolean 数据
	 */
	public boolean readBoolean(String key) {
		// A missing key reads as false. readInt gives -1 and readString gives an empty string in
		// the same case.
		return preferences.getBoolean(key, false);// 第二个默认值如果没有对应数据
	}

	/**
	 * 读取Int 数据
	 */
	public int readInt(String key) {
		return preferences.getInt(key, -1);// 第二个默认值如果没有对应数据
	}

	/**
	 * 读取Sting 数据
	 */
	public String readString(String key) {
		return preferences.getString(key, "");// 第二个默认值如果没有对应数据
	}

	/**
	 * 保存boolean型数据
	 */
	public boolean saveBoolean(String key, boolean value) {

		editor.putBoolean(key, value);
		// Returns commit's result: true when the write reached storage.
		return editor.commit();
	}

	/**
	 * 保存String型数据
	 */
	public boolean saveString(String key, String value) {
		editor.putString(key, value);
		return editor.commit();
	}

	/**
	 * 保存int型数据
	 */
	public boolean saveInt(String key, int value) {
		editor.putInt(key, value);
		return editor.commit();
	}

}
