/*
 * Immutable value pairing a wrapped filter with a grayscale amount; construction fails with
 * NullPointerException on a null filter, and equality and hashing cover both fields.
 */
package com.amazon.apl.android.sgcontent.filters;

final class AutoValue_GrayscaleFilter extends GrayscaleFilter {

  private final Filter filter;

  private final float amount;

  AutoValue_GrayscaleFilter(
      Filter filter,
      float amount) {
    if (filter == null) {
      throw new NullPointerException("Null filter");
    }
    this.filter = filter;
    this.amount = amount;
  }

  @Override
  public Filter filter() {
    return filter;
  }

  @Override
  public float amount() {
    return amount;
  }

  @Override
  public String toString() {
    return "GrayscaleFilter{"
        + "filter=" + filter + ", "
        + "amount=" + amount
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GrayscaleFilter) {
      GrayscaleFilter that = (GrayscaleFilter) o;
      // Equality checks against any GrayscaleFilter through its accessors, so another
      // implementation with the same filter and amount also matches; amounts compare by bit
      // pattern.
      return (this.filter.equals(that.filter()))
           && (Float.floatToIntBits(this.amount) == Float.floatToIntBits(that.amount()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and mixes filter then amount, staying consistent with equals.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= filter.hashCode();
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(amount);
    return h$;
  }

}
