/*
 * Declares three priority constants, with ordinals in the order listed.
 */
package app.core.base;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
