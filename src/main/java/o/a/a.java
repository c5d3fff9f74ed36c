/*
 * Declares four methods, taking a Throwable, nothing, a Subscription, and an item.
 */
package o.a;

public interface a<T> {
    void a(Throwable throwable);
    void b();
    void c(org.reactivestreams.Subscription subscription);
    void e(T item);
}
