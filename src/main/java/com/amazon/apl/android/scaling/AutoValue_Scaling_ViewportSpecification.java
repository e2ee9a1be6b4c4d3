/*
 * Holds an immutable set of viewport bounds (minimum and maximum width and height), plus a round
 * flag and a ViewportMode, exposed through the Scaling.ViewportSpecification getters. The nested
 * Builder collects each value, and its build method is the only caller of the private constructor,
 * so an instance exists only once all six properties are set and mode is non-null. Equality and
 * hashing cover all six fields, so an instance equals any ViewportSpecification holding the same
 * values.
 */
package com.amazon.apl.android.scaling;

import com.amazon.apl.enums.ViewportMode;

final class AutoValue_Scaling_ViewportSpecification extends Scaling.ViewportSpecification {

  private final int minWidth;

  private final int maxWidth;

  private final int minHeight;

  private final int maxHeight;

  private final boolean round;

  /**
   * Never null, because Builder.mode rejects null and build refuses an unset mode; equals and
   * hashCode rely on this when they call methods on it directly.
   */
  private final ViewportMode mode;

  private AutoValue_Scaling_ViewportSpecification(
      int minWidth,
      int maxWidth,
      int minHeight,
      int maxHeight,
      boolean round,
      ViewportMode mode) {
    this.minWidth = minWidth;
    this.maxWidth = maxWidth;
    this.minHeight = minHeight;
    this.maxHeight = maxHeight;
    this.round = round;
    this.mode = mode;
  }

  @Override
  public int getMinWidth() {
    return minWidth;
  }

  @Override
  public int getMaxWidth() {
    return maxWidth;
  }

  @Override
  public int getMinHeight() {
    return minHeight;
  }

  @Override
  public int getMaxHeight() {
    return maxHeight;
  }

  @Override
  public boolean isRound() {
    return round;
  }

  @Override
  public ViewportMode getMode() {
    return mode;
  }

  @Override
  public String toString() {
    return "ViewportSpecification{"
        + "minWidth=" + minWidth + ", "
        + "maxWidth=" + maxWidth + ", "
        + "minHeight=" + minHeight + ", "
        + "maxHeight=" + maxHeight + ", "
        + "round=" + round + ", "
        + "mode=" + mode
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any ViewportSpecification, not only this class, and reads the other side through its
    // getters rather than its fields.
    if (o instanceof Scaling.ViewportSpecification) {
      Scaling.ViewportSpecification that = (Scaling.ViewportSpecification) o;
      return (this.minWidth == that.getMinWidth())
          && (this.maxWidth == that.getMaxWidth())
          && (this.minHeight == that.getMinHeight())
          && (this.maxHeight == that.getMaxHeight())
          && (this.round == that.isRound())
          && (this.mode.equals(that.getMode()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field in declaration order multiplies by 1000003 and XORs in that
    // field's hash, letting int overflow wrap. For example, minWidth 0 leaves 1 * 1000003 ^ 0 =
    // 1000003 after the first round.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= minWidth;
    h$ *= 1000003;
    h$ ^= maxWidth;
    h$ *= 1000003;
    h$ ^= minHeight;
    h$ *= 1000003;
    h$ ^= maxHeight;
    h$ *= 1000003;
    // A boolean hashes to 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
    h$ ^= round ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= mode.hashCode();
    return h$;
  }

  static final class Builder extends Scaling.ViewportSpecification.Builder {
    /**
     * Boxed types let null mean the property was never set, which build checks; a primitive would
     * default to 0 or false and hide the omission.
     */
    private Integer minWidth;
    private Integer maxWidth;
    private Integer minHeight;
    private Integer maxHeight;
    private Boolean round;
    private ViewportMode mode;
    @Override
    public Scaling.ViewportSpecification.Builder minWidth(int minWidth) {
      this.minWidth = minWidth;
      return this;
    }
    @Override
    public Scaling.ViewportSpecification.Builder maxWidth(int maxWidth) {
      this.maxWidth = maxWidth;
      return this;
    }
    @Override
    public Scaling.ViewportSpecification.Builder minHeight(int minHeight) {
      this.minHeight = minHeight;
      return this;
    }
    @Override
    public Scaling.ViewportSpecification.Builder maxHeight(int maxHeight) {
      this.maxHeight = maxHeight;
      return this;
    }
    @Override
    public Scaling.ViewportSpecification.Builder round(boolean round) {
      this.round = round;
      return this;
    }
    @Override
    public Scaling.ViewportSpecification.Builder mode(ViewportMode mode) {
      // Null is refused here, at the call that supplies it, so the builder never holds a null
      // mode.
      if (mode == null) {
        throw new NullPointerException("Null mode");
      }
      this.mode = mode;
      return this;
    }
    @Override
    public Scaling.ViewportSpecification build() {
      // Collects the name of every unset property, each with a leading space, so one exception
      // reports them all, e.g. "Missing required properties: maxHeight round".
      String missing = "";
      if (minWidth == null) {
        missing += " minWidth";
      }
      if (maxWidth == null) {
        missing += " maxWidth";
      }
      if (minHeight == null) {
        missing += " minHeight";
      }
      if (maxHeight == null) {
        missing += " maxHeight";
      }
      if (round == null) {
        missing += " round";
      }
      if (mode == null) {
        missing += " mode";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxing cannot throw here because every field was checked non-null above.
      return new AutoValue_Scaling_ViewportSpecification(
          this.minWidth,
          this.maxWidth,
          this.minHeight,
          this.maxHeight,
          this.round,
          this.mode);
    }
  }

}
