package n.o;

import java.util.Iterator;

/**
 * Source of an iterator
 *
 * @param <T> type of the items
 */
public interface b<T> {
  /**
   * Returns an iterator over the items of the source
   *
   * @return iterator over the items
   */
  Iterator<T> iterator();
}
