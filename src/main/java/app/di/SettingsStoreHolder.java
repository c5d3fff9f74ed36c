/*
 * Lazily builds one process-wide SettingsStore over the private "freebuds_store" SharedPreferences
 * file, using double-checked locking on a volatile field with the Companion object as the lock.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import app.data.repository.SettingsStore;
import app.data.repository.SharedPreferencesSettingsStore;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsStoreHolder {
    /**
     * Volatile so threads that skip the lock see the store fully built.
     */
    public static volatile SettingsStore instance;
    public static final Companion Companion = new Companion(null);

    // Kotlin callers reach the companion's getInstance through this static form
    public static SettingsStore getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
        }

        public final SettingsStore getInstance(Context context) {
            // A null context throws even when the store already exists.
            if (context == null) {
                Intrinsics.checkNotNullParameter(null, "context");
                throw null;
            }
            if (instance == null) {
                synchronized (this) {
                    // Checked again inside the lock because another thread may have created the
                    // store while this one waited.
                    if (instance == null) {
                        // Shared with BudsConfigStoreHolder; this store touches only the key
                        // "settings", apart from the buds config keys.
                        SharedPreferences sharedPreferences = context.getSharedPreferences(
                                "freebuds_store",
                                Context.MODE_PRIVATE
                        );
                        Intrinsics.checkExpressionValueIsNotNull(
                                sharedPreferences,
                                "context.getSharedPrefere\u2026                        )"
                        );
                        SettingsStore settingsStore = new SharedPreferencesSettingsStore(
                                sharedPreferences
                        );
                        instance = settingsStore;
                    }
                }
            }
            SettingsStore settingsStore = instance;
            if (settingsStore != null) {
                return settingsStore;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
