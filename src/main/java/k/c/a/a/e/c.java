/*
 * Exposes one shared instance in field a and declares nothing else.
 */
package k.c.a.a.e;

public final class c implements k.c.a.a.f.p.a {
    public static final c a = new c();
}
