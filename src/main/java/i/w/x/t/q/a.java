/*
 * Declares an empty interface with no methods; b implements it.
 */
package i.w.x.t.q;

public interface a {
}
