/*
 * Declares tag-keyed logging calls: one debug, three error variants with or without a throwable,
 * and a flagged message.
 */
package app.applog;

public interface AppLog {

    void debug(String tag, String msg);

    void errorWithException(String tag, String msg, Exception exception);

    void errorWithCause(String tag, String msg, Throwable cause);

    void error(String tag, String msg);

    void logWithFlag(String tag, String msg, boolean newSession);
}
