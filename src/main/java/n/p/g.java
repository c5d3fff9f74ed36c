/*
 * Turns an IntRange into the part of the stored character sequence that it covers, with both ends
 * included. A null range or a null stored sequence makes invoke throw before anything is read.
 */
package n.p;

import kotlin.jvm.functions.Function1;

public final class g extends kotlin.jvm.internal.Lambda<String> implements Function1<kotlin.ranges.IntRange, String> {
  public final CharSequence f;

  public g(CharSequence input) {
    super(1);
    this.f = input;
  }

  @Override
  public String invoke(kotlin.ranges.IntRange range) {

    if (range == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "it");
      throw null;
    }

    CharSequence input = this.f;

    if (input == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "$this$substring");
      throw null;
    } else {
      // range.getLast() is inclusive, hence the +1; a range of 2 to 4 yields the characters at 2, 3 and 4.
      return input.subSequence(Integer.valueOf(range.getFirst()), Integer.valueOf(range.getLast()) + 1).toString();
    }
  }
}
