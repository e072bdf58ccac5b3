package com.prinevia.drumsheroes.media;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The per-pad volumes of every kit screen, in one preferences file of their own, so that the
 * screens' clearing of their mySharedPrefsFilename files leaves them alone.
 */
public class Preferences {
	private static final String FILE_NAME = "pad_volumes";

	private final SharedPreferences preferences;

	private Preferences(Context context) {
		// Each call makes a new wrapper over the same named file, so a value put through one
		// wrapper is read through any other. The application context keeps the activity out of the
		// wrapper.
		preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static Preferences getInstance(Context context) {
		return new Preferences(context);
	}

	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public void putInt(String key, int value) {
		// apply() updates the in-memory values at once and writes the file to disk later.
		preferences.edit().putInt(key, value).apply();
	}

	public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		// SharedPreferences does not hold a strong reference to the listener, so the caller must
		// keep one.
		preferences.registerOnSharedPreferenceChangeListener(listener);
	}

	public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		preferences.unregisterOnSharedPreferenceChangeListener(listener);
	}
}
