/*
 * Holds an immutable pair of a wrapped filter and a blur radius, rejecting a null filter at
 * construction, with value-based equality, hashing and a readable string form.
 */
package com.amazon.apl.android.sgcontent.filters;

final class AutoValue_BlurFilter extends BlurFilter {

  private final Filter filter;

  private final float radius;

  AutoValue_BlurFilter(
      Filter filter,
      float radius) {
    if (filter == null) {
      throw new NullPointerException("Null filter");
    }
    this.filter = filter;
    this.radius = radius;
  }

  @Override
  public Filter filter() {
    return filter;
  }

  @Override
  public float radius() {
    return radius;
  }

  @Override
  public String toString() {
    return "BlurFilter{"
        + "filter=" + filter + ", "
        + "radius=" + radius
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BlurFilter) {
      BlurFilter that = (BlurFilter) o;
      // Radii compare by bit pattern, so NaN equals NaN while 0.0f and -0.0f count as different,
      // matching hashCode.
      return (this.filter.equals(that.filter()))
           && (Float.floatToIntBits(this.radius) == Float.floatToIntBits(that.radius()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Each field is folded in by multiply-then-xor, so field order affects the result.
    h$ *= 1000003;
    h$ ^= filter.hashCode();
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(radius);
    return h$;
  }

}
