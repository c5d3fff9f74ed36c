package k.c.a.a.f.p;

/**
 * Declares no members; c in k.c.a.a.e implements it.
 */
public interface a {
}
