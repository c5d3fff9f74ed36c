/*
 * Lazily builds one process-wide BudsConfigRepository backed by the private "freebuds_store"
 * SharedPreferences file and returns that same object on every later call. Creation uses
 * double-checked locking on the volatile field, with the Companion object as the lock, so
 * concurrent first calls still create only one repository.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import app.data.repository.BudsConfigRepository;
import app.data.repository.SharedPrefsBudsConfigRepository;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BudsConfigStoreHolder {
    /**
     * Volatile so a thread that skips the lock sees a fully built repository once the field is
     * non-null.
     */
    public static volatile BudsConfigRepository instance;
    public static final Companion Companion = new Companion(null);

    // Kotlin callers reach the companion's getInstance through this static form
    public static BudsConfigRepository getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
        }

        public final BudsConfigRepository getInstance(Context context) {
            if (context == null) {
                Intrinsics.checkNotNullParameter(null, "context");
                throw null;
            }
            // Only the context of the first call that creates the repository is used; contexts
            // passed later are ignored.
            if (instance == null) {
                synchronized (this) {
                    if (instance == null) {
                        // SettingsStoreHolder opens this same file; its key "settings" differs
                        // from the three buds config keys, so their entries don't overlap.
                        SharedPreferences sharedPreferences = context.getSharedPreferences(
                                "freebuds_store",
                                Context.MODE_PRIVATE
                        );
                        Intrinsics.checkExpressionValueIsNotNull(
                                sharedPreferences,
                                "context.getSharedPrefere\u2026                        )"
                        );
                        BudsConfigRepository budsConfigRepository = new SharedPrefsBudsConfigRepository(
                                sharedPreferences
                        );
                        instance = budsConfigRepository;
                    }
                }
            }
            // Reading the field once into a local keeps the checked value and the returned value
            // the same.
            BudsConfigRepository budsConfigRepository = instance;
            if (budsConfigRepository != null) {
                return budsConfigRepository;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
