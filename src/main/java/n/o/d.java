/*
 * Wraps a source and a function into a lazy source. Each iterator draws from an iterator of the
 * wrapped source and applies the function to an item only when next is called. The returned
 * iterators are read-only and reject remove.
 */
package n.o;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

/**
 * Source whose items are the items of another source passed through a function
 */
public final class d<T, R> implements b<R> {
  public final b<T> a;
  public final Function1<T, R> b;

  public d(b<? extends T> source, Function1<? super T, ? extends R> transform) {
    this.a = (b<T>) source;
    this.b = (Function1<T, R>) transform;
  }

  @Override
  public Iterator<R> iterator() {
    return new Iterator<R>() {
      public final Iterator<T> e;

      {
        this.e = d.this.a.iterator();
      }

      @Override
      public R next() {
        return d.this.b.invoke(e.next());
      }

      @Override
      public boolean hasNext() {
        return e.hasNext();
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
      }
    };
  }
}
