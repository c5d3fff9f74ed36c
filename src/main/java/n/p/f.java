/*
 * Finds, from a start index, the earliest position in a character sequence where any string from a
 * list occurs. It returns that position together with the length of the matched string, or null if
 * none matches. A single string searched case-sensitively goes straight to indexOf. Otherwise each
 * position is tried in turn, and at each one the strings are tested in list order. String
 * receivers are compared with regionMatches and other sequences with regionMatchesImpl.
 */
package n.p;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function2;

public final class f extends kotlin.jvm.internal.Lambda<kotlin.Pair<? extends Integer, ? extends Integer>> implements Function2<CharSequence, Integer, kotlin.Pair<? extends Integer, ? extends Integer>> {
  /**
   * Candidate strings; their order decides which wins when several match at the same position.
   */
  public final List<String> f;
  /**
   * Applied to every comparison, and when true it also rules out the indexOf fast path.
   */
  public final boolean g;

  public f(List<String> strings, boolean ignoreCase) {
    super(2);
    this.f = strings;
    this.g = ignoreCase;
  }

  @Override
  public kotlin.Pair<Integer, Integer> invoke(CharSequence receiver, Integer startIndex) {
    if (receiver == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "$receiver");
      throw null;
    }

    List<String> strings = this.f;
    boolean ignoreCase = this.g;
    kotlin.Pair<Integer, String> result;

    // This fast path is taken only for exactly one string compared case-sensitively.
    if (!ignoreCase && strings.size() == 1) {
      int size = strings.size();

      if (size == 0) {
        throw new NoSuchElementException("List is empty.");
      }

      if (size != 1) {
        throw new IllegalArgumentException("List has more than one element.");
      }

      String string = strings.get(0);
      // indexOf gives a negative value when the string is absent, which becomes a null result.
      int index = kotlin.text.StringsKt.indexOf(receiver, string, startIndex, false);

      if (index < 0) {
        result = null;
      } else {
        Integer position = index;
        result = new kotlin.Pair<>(position, string);
      }
    } else {
      // A negative start is clamped, so a start of -3 scans from 0.
      int startIndex1 = startIndex < 0 ? 0 : startIndex;

      // Candidate positions run from range.getFirst() to range.getLast(), moving by range.getStep().
      kotlin.ranges.IntProgression range = new kotlin.ranges.IntRange(startIndex1, receiver.length());

      if (receiver instanceof String) {
        int index = range.getFirst();
        int last = range.getLast();
        int step = range.getStep();

        // A start past the end leaves nothing to scan. For example, a start of 5 on a 3-character
        // receiver gives null.
        if (step >= 0) {
          if (index > last) {
            result = null;
          } else {
            while (true) {
              // A fresh iterator at each position restarts the list, so the first listed match is
              // kept even if a later string also matches. For example, ["ab", "abc"] searched in
              // "xabc" from 0 yields position 1 with "ab".
              Iterator<String> iterator = strings.iterator();
              String match;

              do {
                if (!iterator.hasNext()) {
                  match = null;
                  break;
                }

                String next = iterator.next();
                String string = next;

                // Compares string.length() characters of the candidate with the receiver starting
                // at index. A candidate that would run past the receiver's end does not match.
                if (kotlin.text.StringsKt.regionMatches(string, 0, (String) receiver, index, string.length(), ignoreCase)) {
                  match = next;
                  break;
                }
              } while (true);

              String matched = match;

              if (matched != null) {
                Integer position = index;
                result = new kotlin.Pair<>(position, matched);
                break;
              }

              // Comparing with last before stepping stops on the final position instead of
              // stepping beyond it.
              if (index == last) {
                result = null;
                break;
              }

              index += step;
            }
          }
        } else if (index < last) {
          // With a negative step the range runs downward, so a start below last means the range is
          // empty.
          result = null;
        } else {
          // Runs the same search as the ascending loop, walking down by the negative step.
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

              if (kotlin.text.StringsKt.regionMatches(string, 0, (String) receiver, index, string.length(), ignoreCase)) {
                match = next;
                break;
              }
            } while (true);

            String matched = match;

            if (matched != null) {
              Integer position = index;
              result = new kotlin.Pair<>(position, matched);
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
        // Non-String sequences go through the same scan, with regionMatchesImpl comparing through
        // the CharSequence interface.
        int index = range.getFirst();
        int last = range.getLast();
        int step = range.getStep();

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

                if (kotlin.text.StringsKt.regionMatchesImpl(string, 0, receiver, index, string.length(), ignoreCase)) {
                  match = next;
                  break;
                }
              } while (true);

              String matched = match;

              if (matched != null) {
                Integer position = index;
                result = new kotlin.Pair<>(position, matched);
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

              if (kotlin.text.StringsKt.regionMatchesImpl(string, 0, receiver, index, string.length(), ignoreCase)) {
                match = next;
                break;
              }
            } while (true);

            String matched = match;

            if (matched != null) {
              Integer position = index;
              result = new kotlin.Pair<>(position, matched);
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

    // Replaces the matched string with its length, so "ab" found at 1 becomes the pair (1, 2).
    if (result != null) {
      Integer first = result.getFirst();
      Integer length = ((String) result.getSecond()).length();
      return new kotlin.Pair<>(first, length);
    } else {
      return null;
    }
  }
}
