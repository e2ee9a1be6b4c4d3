/*
 * Immutable description of a noise filter applied over a wrapped filter: the noise kind, a sigma
 * value and whether color noise is used. Both the filter and the kind must be non-null, and all
 * four fields take part in equality, hashing and toString.
 */
package com.amazon.apl.android.sgcontent.filters;

import com.amazon.apl.enums.NoiseFilterKind;

final class AutoValue_NoiseFilter extends NoiseFilter {

  private final Filter filter;

  private final NoiseFilterKind kind;

  private final float sigma;

  private final boolean useColor;

  AutoValue_NoiseFilter(
      Filter filter,
      NoiseFilterKind kind,
      float sigma,
      boolean useColor) {
    if (filter == null) {
      throw new NullPointerException("Null filter");
    }
    this.filter = filter;
    // The filter is checked and stored before kind is checked, so a null filter is reported first
    // even when kind is also null.
    if (kind == null) {
      throw new NullPointerException("Null kind");
    }
    this.kind = kind;
    this.sigma = sigma;
    this.useColor = useColor;
  }

  @Override
  public Filter filter() {
    return filter;
  }

  @Override
  public NoiseFilterKind kind() {
    return kind;
  }

  @Override
  public float sigma() {
    return sigma;
  }

  @Override
  public boolean useColor() {
    return useColor;
  }

  @Override
  public String toString() {
    return "NoiseFilter{"
        + "filter=" + filter + ", "
        + "kind=" + kind + ", "
        + "sigma=" + sigma + ", "
        + "useColor=" + useColor
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof NoiseFilter) {
      NoiseFilter that = (NoiseFilter) o;
      // Sigma compares by bit pattern, so NaN matches NaN but 0.0f and -0.0f do not.
      return (this.filter.equals(that.filter()))
           && (this.kind.equals(that.kind()))
           && (Float.floatToIntBits(this.sigma) == Float.floatToIntBits(that.sigma()))
           && (this.useColor == that.useColor());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= filter.hashCode();
    h$ *= 1000003;
    h$ ^= kind.hashCode();
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(sigma);
    h$ *= 1000003;
    // Booleans hash to 1231 or 1237, the values Boolean.hashCode uses.
    h$ ^= useColor ? 1231 : 1237;
    return h$;
  }

}
