/*
 * Builds one shared AppLog on the first request and hands the same object to every later caller.
 * The log writes through a FileAppLog, which gets the settings and buds-config stores from their
 * own holders, and it is wrapped in a ToggleableAppLog.
 */
package app.di;

import android.content.Context;

import app.applog.AppLog;
import app.applog.FileAppLog;
import app.applog.ToggleableAppLog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppLogHolder {
    /**
     * Volatile, so a thread that finds it non-null at the unlocked first check also sees the fully
     * built log.
     */
    public static volatile AppLog instance;
    public static final Companion Companion = new Companion(null);

    // Kotlin callers reach the companion's getInstance through this static form
    public static AppLog getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
        }

        /**
         * Lazy singleton with a double null check. Only the first caller's context is used, and
         * later contexts are ignored. The log is built with false as its first argument.
         */
        public final AppLog getInstance(Context context) {
            if (instance == null) {
                // Locks the one static Companion, so all callers share a single lock and at most
                // one log is built.
                synchronized (this) {
                    if (instance == null) {
                        // The two store holders are called while this lock is held.
                        AppLog appLog = new ToggleableAppLog(
                                false,
                                new FileAppLog(
                                        context,
                                        SettingsStoreHolder.Companion.getInstance(context),
                                        BudsConfigStoreHolder.Companion.getInstance(context)
                                )
                        );
                        instance = appLog;
                    }
                }
            }
            AppLog appLog = instance;
            if (appLog != null) {
                return appLog;
            }
            // Reached only if instance is still null after the block above assigned it.
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
