/*
 * Keeps the remembered login and the channel display type in one private SharedPreferences file,
 * through static getters and setters. Each getter returns the caller's default when its key was
 * never written. Each setter writes one key and commits it at once. Any call made before
 * initializeAppPreference dereferences a null field.
 */
package com.solvirel.vietchannelsdroidtab.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings: the remembered login and the channel display type. The splash screen
 * initializes it before any other screen reads or writes it.
 */
public class AppPreferencesSolvirel {

	private static final String PREFERENCES_NAME = "SolvirelAppPreferences";
	private static final String KEY_REMEMBER_ME = "rememberMe";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_CHANNEL_DISPLAY = "channelDisplaySettings";

	/**
	 * Null until initializeAppPreference runs; every accessor below uses it without a check.
	 */
	private static SharedPreferences preferences;

	public static void initializeAppPreference(Context context) {
		// The application context is used so that the static field holds no reference to the
		// calling screen.
		preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getRememberMe(boolean defaultValue) {
		return preferences.getBoolean(KEY_REMEMBER_ME, defaultValue);
	}

	public static void setRememberMe(boolean rememberMe) {
		// commit() writes synchronously before returning; its boolean result is not checked here
		// or in the other setters.
		preferences.edit().putBoolean(KEY_REMEMBER_ME, rememberMe).commit();
	}

	public static String getEmail(String defaultValue) {
		return preferences.getString(KEY_EMAIL, defaultValue);
	}

	public static void setEmail(String email) {
		preferences.edit().putString(KEY_EMAIL, email).commit();
	}

	public static String getPassword(String defaultValue) {
		return preferences.getString(KEY_PASSWORD, defaultValue);
	}

	public static void setPassword(String password) {
		preferences.edit().putString(KEY_PASSWORD, password).commit();
	}

	/**
	 * The listing saves names such as "DISPLAY_TYPE_AUTO_FILL" here; on a first start the caller's
	 * default comes back instead.
	 */
	public static String getChannelDisplaySettings(String defaultValue) {
		return preferences.getString(KEY_CHANNEL_DISPLAY, defaultValue);
	}

	public static void setChannelDisplaySettings(String channelDisplaySettings) {
		preferences.edit().putString(KEY_CHANNEL_DISPLAY, channelDisplaySettings).commit();
	}
}
