package app.buds.listener;

/**
 * One shared instance; any non-null failure is dropped without logging.
 */
public final class IgnoreFailureListener implements k.c.a.b.k.f {
    public static final IgnoreFailureListener instance;

    static {
        instance = new IgnoreFailureListener();
    }
    @Override
    public final void a(Exception exception) {
        if (exception != null) {
            return;
        }
        n.l.b.d.f("it");
        throw null;
    }
}
