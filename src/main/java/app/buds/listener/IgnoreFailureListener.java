/*
 * Swallows task failures through a single shared instance. A non-null exception is dropped without
 * logging; a null argument fails the Kotlin null check.
 */
package app.buds.listener;

public final class IgnoreFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    public static final IgnoreFailureListener instance;

    static {
        instance = new IgnoreFailureListener();
    }
    @Override
    public final void onFailure(Exception exception) {
        if (exception != null) {
            return;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "it");
        throw null;
    }
}
