package n.p;

import n.l.a.l_2;

public final class g extends n.l.b.e implements l_2<n.n.c, String> {
  public final CharSequence f;

  public g(CharSequence input) {
    super(1);
    this.f = input;
  }

  @Override
  public String c(n.n.c range) {

    if (range == null) {
      n.l.b.d.f("it");
      throw null;
    }

    CharSequence input = this.f;

    if (input == null) {
      n.l.b.d.f("$this$substring");
      throw null;
    } else {
      // range.f is inclusive, hence the +1; a range of 2 to 4 yields the characters at 2, 3 and 4.
      return input.subSequence(Integer.valueOf(range.e), Integer.valueOf(range.f) + 1).toString();
    }
  }
}
