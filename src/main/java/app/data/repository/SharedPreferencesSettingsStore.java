/*
 * Persists AppSettings as one JSON string under the key "settings" in the given SharedPreferences,
 * using Gson both ways; load falls back to a fresh AppSettings when nothing has been stored yet.
 */
package app.data.repository;

import android.content.SharedPreferences;

import com.torlavio.pro.freebudsassistent.data.AppSettings;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

public final class SharedPreferencesSettingsStore implements SettingsStore {
    public final SharedPreferences preferences;
    public final String key;

    public SharedPreferencesSettingsStore(SharedPreferences preferences) {
        this.preferences = preferences;
        this.key = "settings";
    }

    @Override
    public AppSettings load() {
        // The empty-string default makes a never-saved store look like an empty value, which is
        // mapped to default settings below instead of being parsed.
        String data = preferences.getString(key, "");
        if (data == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        boolean isEmpty = (data.length() == 0);
        if (isEmpty) {
            return new AppSettings();
        }
        AppSettings settings = new Gson().fromJson(data, AppSettings.class);
        // Throws instead of returning null when Gson yields no object for the stored text.
        Intrinsics.checkExpressionValueIsNotNull(settings, "Gson().fromJson(data, AppSettings::class.java)");
        return settings;
    }

    @Override
    public void save(AppSettings settings) {
        if (settings == null) {
            Intrinsics.checkNotNullParameter(null, "settings");
            throw null;
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a load right after save already sees the new JSON.
        preferences.edit().putString(key, new Gson().toJson(settings)).apply();
    }
}
