/*
 * Declares an interface with two type parameters and no members.
 */
package app.core.base;

public interface c<T, U> {
}
