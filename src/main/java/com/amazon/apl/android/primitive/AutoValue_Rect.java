/*
 * Holds a component's bounds as a left and top position plus a width and height, an immutable
 * value assembled through the public nested Builder. build requires all four values before it
 * calls the private constructor. equals and hashCode both rely on the floats' bit patterns, so
 * equal bounds always hash alike.
 */
package com.amazon.apl.android.primitive;

/**
 * This class represents the bounds for various components.
 */
final class AutoValue_Rect extends Rect {

  private final float left;

  private final float top;

  private final float width;

  private final float height;

  private AutoValue_Rect(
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
    return "Rect{"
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
    if (o instanceof Rect) {
      Rect that = (Rect) o;
      // Works against any Rect through its getters; the bit-pattern comparison makes NaN equal to
      // NaN and keeps 0.0f distinct from -0.0f.
      return (Float.floatToIntBits(this.left) == Float.floatToIntBits(that.getLeft()))
           && (Float.floatToIntBits(this.top) == Float.floatToIntBits(that.getTop()))
           && (Float.floatToIntBits(this.width) == Float.floatToIntBits(that.getWidth()))
           && (Float.floatToIntBits(this.height) == Float.floatToIntBits(that.getHeight()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes in left, top, width and height in that order, multiplying the running value by 1000003
    // before each XOR; after left the value is 1000003 ^ floatToIntBits(left).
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

  static final class Builder extends Rect.Builder {
    /**
     * Null in any of these boxed fields means that setter was never called.
     */
    private Float left;
    private Float top;
    private Float width;
    private Float height;
    @Override
    public Rect.Builder left(float left) {
      this.left = left;
      return this;
    }
    @Override
    public Rect.Builder top(float top) {
      this.top = top;
      return this;
    }
    @Override
    public Rect.Builder width(float width) {
      this.width = width;
      return this;
    }
    @Override
    public Rect.Builder height(float height) {
      this.height = height;
      return this;
    }
    @Override
    public Rect build() {
      // A builder missing only height throws "Missing required properties: height"; a partly
      // filled Rect is never returned.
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
      return new AutoValue_Rect(
          this.left,
          this.top,
          this.width,
          this.height);
    }
  }

}
