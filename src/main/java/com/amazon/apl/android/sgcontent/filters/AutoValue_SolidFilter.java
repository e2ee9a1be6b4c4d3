/*
 * Immutable wrapper around a single non-null Paint, with equality, hashing and toString all
 * delegating to that paint.
 */
package com.amazon.apl.android.sgcontent.filters;

import com.amazon.apl.android.sgcontent.Paint;

final class AutoValue_SolidFilter extends SolidFilter {

  private final Paint paint;

  AutoValue_SolidFilter(
      Paint paint) {
    if (paint == null) {
      throw new NullPointerException("Null paint");
    }
    this.paint = paint;
  }

  @Override
  public Paint paint() {
    return paint;
  }

  @Override
  public String toString() {
    return "SolidFilter{"
        + "paint=" + paint
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SolidFilter) {
      SolidFilter that = (SolidFilter) o;
      // Any SolidFilter whose paint is equal matches, not only instances of this class.
      return (this.paint.equals(that.paint()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hash depends only on the paint, matching equals.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= paint.hashCode();
    return h$;
  }

}
