/*
 * Wraps another AppLog so that every call goes to the delegate first and then, only when enabled
 * is true, also to the Android log through Log.d or Log.e. The enabled flag is fixed at
 * construction, so the Android output cannot be switched on or off later without building a new
 * instance. A null tag, and for debug and logWithFlag a null message, throws before the delegate
 * sees the call.
 */
package app.applog;

import android.util.Log;

public final class ToggleableAppLog implements AppLog {
    /**
     * Controls only the Android log writes and stack traces; the delegate receives every call
     * regardless.
     */
    public final boolean enabled;
    public final AppLog delegate;

    public ToggleableAppLog(boolean enabled, AppLog delegate) {
        this.enabled = enabled;
        this.delegate = delegate;
    }

    @Override
    public void debug(String tag, String msg) {
        if (tag == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "tag");
            throw null;
        }
        if (msg == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "event");
            throw null;
        }
        delegate.debug(tag, msg);
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    @Override
    public void errorWithException(String tag, String msg, Exception exception) {
        if (tag == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "tag");
            throw null;
        }
        delegate.errorWithException(tag, msg, exception);
        // With enabled true the exception is dereferenced for its stack trace, so a null exception
        // must not be passed then; with enabled false it only reaches the delegate.
        if (enabled) {
            exception.printStackTrace();
            Log.e(tag, msg);
        }

    }

    @Override
    public void errorWithCause(String tag, String msg, Throwable cause) {
        if (tag == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "tag");
            throw null;
        }
        delegate.errorWithCause(tag, msg, cause);
        if (enabled) {
            cause.printStackTrace();
            Log.e(tag, msg);
        }
    }

    @Override
    public void error(String tag, String msg) {
        if (tag == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "tag");
            throw null;
        }
        delegate.error(tag, msg);
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    @Override
    public void logWithFlag(String tag, String msg, boolean newSession) {
        if (tag == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "tag");
            throw null;
        }
        if (msg == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "event");
            throw null;
        }
        // The newSession argument only goes to the delegate. The Android log write depends on this
        // instance's enabled field alone.
        delegate.logWithFlag(tag, msg, newSession);
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
