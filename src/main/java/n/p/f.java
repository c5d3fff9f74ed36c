package n.p;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import n.l.a.p;

/**
 * Finds the first position where any of the strings occurs, giving (position, matched length) or
 * null.
 */
public final class f extends n.l.b.e implements p<CharSequence, Integer, n.d<? extends Integer, ? extends Integer>> {
  public final List<String> f;
  public final boolean g;

  public f(List<String> strings, boolean ignoreCase) {
    super(2);
    this.f = strings;
    this.g = ignoreCase;
  }

  @Override
  public n.d<Integer, Integer> b(CharSequence receiver, Integer startIndex) {
    // A null receiver is reported by parameter name and then ends the call with an exception.
    if (receiver == null) {
      n.l.b.d.f("$receiver");
      throw null;
    }

    List<String> strings = this.f;
    boolean ignoreCase = this.g;
    n.d<Integer, String> result;

    // With one string and case-sensitive matching, a single search for that string is enough.
    if (!ignoreCase && strings.size() == 1) {
      int size = strings.size();

      if (size == 0) {
        throw new NoSuchElementException("List is empty.");
      }

      if (size != 1) {
        throw new IllegalArgumentException("List has more than one element.");
      }

      String string = strings.get(0);
      int index = n.p.e.d(receiver, string, startIndex, false, 4);

      if (index < 0) {
        result = null;
      } else {
        Integer position = index;
        result = new n.d<>(position, string);
      }
    } else {
      // A negative start is clamped, so a start of -3 searches from 0.
      int startIndex1 = startIndex < 0 ? 0 : startIndex;

      // Candidate positions run from range.e to range.f, moving by range.g.
      n.n.a range = new n.n.c(startIndex1, receiver.length());

      // A String receiver and other CharSequence receivers use different region comparisons but
      // the same scan.
      if (receiver instanceof String) {
        int index = range.e;
        int last = range.f;
        int step = range.g;

        // A negative step walks downward, and that walk is empty when the start is already below
        // last.
        if (step >= 0) {
          if (index > last) {
            result = null;
          } else {
            while (true) {
              // The list is walked again at each position, so the earliest list entry wins when
              // several match at the same position.
              Iterator<String> iterator = strings.iterator();
              String match;

              do {
                if (!iterator.hasNext()) {
                  match = null;
                  break;
                }

                String next = iterator.next();
                String string = next;

                if (k.c.a.b.d.q.a.s0(string, 0, (String) receiver, index, string.length(), ignoreCase)) {
                  match = next;
                  break;
                }
              } while (true);

              String matched = match;

              if (matched != null) {
                Integer position = index;
                result = new n.d<>(position, matched);
                break;
              }

              // Stopping on equality means the last position is tried exactly once.
              if (index == last) {
                result = null;
                break;
              }

              index += step;
            }
          }
        } else if (index < last) {
          result = null;
        } else {
          while (true) {
            Iterator<String> iterator = strings.iterator();
            String match;

            do {
              if (!iterator.hasNext()) {
                match = null;
                break;
              }

              String next = iterator.next();
              String string = next;

              if (k.c.a.b.d.q.a.s0(string, 0, (String) receiver, index, string.length(), ignoreCase)) {
                match = next;
                break;
              }
            } while (true);

            String matched = match;

            if (matched != null) {
              Integer position = index;
              result = new n.d<>(position, matched);
              break;
            }

            if (index == last) {
              result = null;
              break;
            }

            index += step;
          }
        }
      } else {
        int index = range.e;
        int last = range.f;
        int step = range.g;

        if (step >= 0) {
          if (index > last) {
            result = null;
          } else {
            while (true) {
              Iterator<String> iterator = strings.iterator();
              String match;

              do {
                if (!iterator.hasNext()) {
                  match = null;
                  break;
                }

                String next = iterator.next();
                String string = next;

                if (n.p.e.e(string, 0, receiver, index, string.length(), ignoreCase)) {
                  match = next;
                  break;
                }
              } while (true);

              String matched = match;

              if (matched != null) {
                Integer position = index;
                result = new n.d<>(position, matched);
                break;
              }

              if (index == last) {
                result = null;
                break;
              }

              index += step;
            }
          }
        } else if (index < last) {
          result = null;
        } else {
          while (true) {
            Iterator<String> iterator = strings.iterator();
            String match;

            do {
              if (!iterator.hasNext()) {
                match = null;
                break;
              }

              String next = iterator.next();
              String string = next;

              if (n.p.e.e(string, 0, receiver, index, string.length(), ignoreCase)) {
                match = next;
                break;
              }
            } while (true);

            String matched = match;

            if (matched != null) {
              Integer position = index;
              result = new n.d<>(position, matched);
              break;
            }

            if (index == last) {
              result = null;
              break;
            }

            index += step;
          }
        }
      }
    }

    // The matched string is turned into its length, so "ab" found at 4 gives (4, 2).
    if (result != null) {
      Integer first = result.e;
      Integer length = ((String) result.f).length();
      return new n.d<>(first, length);
    } else {
      return null;
    }
  }
}
