package n.p;

/**
 * Declares no members; d extends it.
 */
public class c {
}
