/*
 * Immutable value pairing a wrapped filter with a saturation amount; a null filter throws
 * NullPointerException at construction, and both fields define equality, hashing and the string
 * form.
 */
package com.amazon.apl.android.sgcontent.filters;

final class AutoValue_SaturateFilter extends SaturateFilter {

  private final Filter filter;

  private final float amount;

  AutoValue_SaturateFilter(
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
    return "SaturateFilter{"
        + "filter=" + filter + ", "
        + "amount=" + amount
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SaturateFilter) {
      SaturateFilter that = (SaturateFilter) o;
      // Amounts compare via floatToIntBits, so a NaN amount still equals itself and stays
      // consistent with hashCode.
      return (this.filter.equals(that.filter()))
           && (Float.floatToIntBits(this.amount) == Float.floatToIntBits(that.amount()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Filter is mixed before amount; swapping the order would change hash values.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= filter.hashCode();
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(amount);
    return h$;
  }

}
