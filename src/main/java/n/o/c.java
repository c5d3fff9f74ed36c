package n.o;

import java.util.Iterator;

/**
 * Source that hands out the given iterator
 */
public final class c implements b {
  public final Iterator a;

  public c(Iterator iterator) {
    this.a = iterator;
  }

  /**
   * Returns the given iterator.
   *
   * @return the wrapped iterator
   */
  @Override
  public Iterator iterator() {
    // Every call returns this same iterator, so the items can be walked only once.
    return a;
  }
}
