/*
 * Wraps a provider so its value is obtained once and then reused, serving both as a Provider and
 * as a dagger Lazy. get uses double-checked locking on the volatile field b, where the shared
 * sentinel c marks the uncomputed state. After the first successful call, the wrapped provider is
 * dropped.
 */
package j.a.b;

/**
 * Wrapper of scoped singletons.
 *
 * @param <T> - type of value being provided
 */
public final class a<T> implements javax.inject.Provider<T>, dagger.Lazy<T> {

    /**
     * Sentinel compared only by identity, so a provided null value still counts as computed.
     */
    public static final Object c = new Object();

    @SuppressWarnings("unchecked")
    public static <P extends javax.inject.Provider<T>, T> javax.inject.Provider<T> b(P provider) {
        // A provider that is already this wrapper is returned as is, so wrappers never stack.
        if (provider instanceof a) {
            return provider;
        }
        return new a<T>(provider);
    }

    @SuppressWarnings("unchecked")
    public static <P extends javax.inject.Provider<T>, T> dagger.Lazy<T> a(P provider) {
        // Any Lazy, including this wrapper, passes through unchanged; a null provider then throws
        // NullPointerException.
        if (provider instanceof dagger.Lazy) {
            return (dagger.Lazy<T>) provider;
        }
        if (provider == null) throw null;
        return new a<T>(provider);
    }

    /**
     * Becomes null once the value is cached, and get never calls it after that.
     */
    public volatile javax.inject.Provider<T> a;

    // c until initialized, the provided value thereafter
    public volatile Object b = c;

    public a(javax.inject.Provider<T> provider) {
        this.a = provider;
    }

    @SuppressWarnings("unchecked") // b is only c until initialized, the provided value thereafter
    @Override
    public T get() {
        Object _instance = b;
        // The fast path reads b once without locking; volatile makes a value stored by another
        // thread visible here.
        if (_instance == c) {
            synchronized (this) {
                _instance = b;
                if (_instance == c) {
                    _instance = a.get();
                    // a.get() may re-enter get on this same instance through a cycle. If that
                    // inner call already stored a different value, this throws instead of
                    // overwriting it.
                    Object provided = b;
                    if (provided != c && provided != _instance) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning "
                                + "different results: " + provided + " & " + _instance + ". "
                                + "This is likely due to a circular dependency.");
                    }
                    b = _instance;
                    a = null;
                }
            }
        }
        return (T) _instance;
    }
}
