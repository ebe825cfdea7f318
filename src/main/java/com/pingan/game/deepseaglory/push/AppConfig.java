/*
 * Stores app-wide boolean switches in a private preferences file named after this enum, keyed by
 * each constant's name, and returns the constant's built-in default until a value has been
 * written.
 */
package com.pingan.game.deepseaglory.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.pingan.game.deepseaglory.GloryApplication;

public enum AppConfig {
	ENABLE_PUSH(true);

	private SharedPreferences getSharedPreferences() {
		return GloryApplication.getInstance().getSharedPreferences(AppConfig.class.getName(), Context.MODE_PRIVATE);
	}

	public boolean getValueAsBoolean() {
		return getSharedPreferences().getBoolean(name(), defaultBooleanValue);
	}

	public void setValue(boolean value) {
		getSharedPreferences().edit().putBoolean(name(), value).apply();
	}

	private boolean defaultBooleanValue;

	private AppConfig(boolean defaultBooleanValue) {
		this.defaultBooleanValue = defaultBooleanValue;
	}
}
