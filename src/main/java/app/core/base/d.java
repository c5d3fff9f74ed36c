/*
 * Declares an interface with one type parameter and no members.
 */
package app.core.base;

public interface d<T> {
}
