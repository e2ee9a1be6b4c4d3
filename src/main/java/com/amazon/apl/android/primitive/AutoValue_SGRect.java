/*
 * Keeps a component's bounds as left, top, width and height in an immutable value assembled by the
 * nested Builder. build accepts only a builder that has all four values. equals and hashCode both
 * use float bit patterns, so equal bounds share a hash.
 */
package com.amazon.apl.android.primitive;

/**
 * This class represents the bounds for various components.
 */
final class AutoValue_SGRect extends SGRect {

  private final float left;

  private final float top;

  private final float width;

  private final float height;

  private AutoValue_SGRect(
      float left,
      float top,
      float width,
      float height) {
    this.left = left;
    this.top = top;
    this.width = width;
    this.height = height;
  }

  @Override
  public float getLeft() {
    return left;
  }

  @Override
  public float getTop() {
    return top;
  }

  @Override
  public float getWidth() {
    return width;
  }

  @Override
  public float getHeight() {
    return height;
  }

  @Override
  public String toString() {
    return "SGRect{"
        + "left=" + left + ", "
        + "top=" + top + ", "
        + "width=" + width + ", "
        + "height=" + height
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SGRect) {
      SGRect that = (SGRect) o;
      // Reads the other SGRect's values through its getters, so instances of any SGRect
      // implementation compare by value; the bitwise float comparison treats NaN as equal to
      // itself and separates 0.0f from -0.0f.
      return (Float.floatToIntBits(this.left) == Float.floatToIntBits(that.getLeft()))
           && (Float.floatToIntBits(this.top) == Float.floatToIntBits(that.getTop()))
           && (Float.floatToIntBits(this.width) == Float.floatToIntBits(that.getWidth()))
           && (Float.floatToIntBits(this.height) == Float.floatToIntBits(that.getHeight()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying by 1000003 and then XORing its bits; the multiply
    // wraps on overflow as int arithmetic does and raises no error.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(left);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(top);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(width);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(height);
    return h$;
  }

  static final class Builder extends SGRect.Builder {
    /**
     * Boxed so that null can mean "not yet set"; the float setters box their argument, and 0f
     * still counts as set.
     */
    private Float left;
    private Float top;
    private Float width;
    private Float height;
    @Override
    public SGRect.Builder left(float left) {
      this.left = left;
      return this;
    }
    @Override
    public SGRect.Builder top(float top) {
      this.top = top;
      return this;
    }
    @Override
    public SGRect.Builder width(float width) {
      this.width = width;
      return this;
    }
    @Override
    public SGRect.Builder height(float height) {
      this.height = height;
      return this;
    }
    @Override
    public SGRect build() {
      // A fresh builder with nothing set throws "Missing required properties: left top width
      // height".
      String missing = "";
      if (this.left == null) {
        missing += " left";
      }
      if (this.top == null) {
        missing += " top";
      }
      if (this.width == null) {
        missing += " width";
      }
      if (this.height == null) {
        missing += " height";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_SGRect(
          this.left,
          this.top,
          this.width,
          this.height);
    }
  }

}
