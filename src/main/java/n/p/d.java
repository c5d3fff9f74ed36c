/*
 * Declares an empty public subclass that adds nothing to what it extends.
 */
package n.p;

public class d extends c {}
