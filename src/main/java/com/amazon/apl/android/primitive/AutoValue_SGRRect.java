/*
 * Describes a rectangle by its left, top, right and bottom edges plus an array of corner radii,
 * built through the nested Builder and read back through getters. build requires all four edges
 * and a non-null radii array. equals, hashCode and toString treat the array by its contents rather
 * than by reference, so two instances with separately allocated but identical arrays are equal and
 * hash alike.
 */
package com.amazon.apl.android.primitive;

import java.util.Arrays;

/**
 * Represents a rectangle with rounded corners.
 */
final class AutoValue_SGRRect extends SGRRect {

  private final float left;

  private final float top;

  private final float right;

  private final float bottom;

  /**
   * Array of corner radii; its length and layout are not checked here.
   */
  private final float[] radii;

  private AutoValue_SGRRect(
      float left,
      float top,
      float right,
      float bottom,
      float[] radii) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    this.radii = radii;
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
  public float getRight() {
    return right;
  }

  @Override
  public float getBottom() {
    return bottom;
  }

  @Override
  public float[] getRadii() {
    return radii;
  }

  @Override
  public String toString() {
    // Arrays.toString prints the elements, giving for example radii=[1.0, 2.0] rather than an
    // array identity.
    return "SGRRect{"
        + "left=" + left + ", "
        + "top=" + top + ", "
        + "right=" + right + ", "
        + "bottom=" + bottom + ", "
        + "radii=" + Arrays.toString(radii)
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SGRRect) {
      SGRRect that = (SGRRect) o;
      // For another instance of this class the array field is read directly, and for any other
      // SGRRect it comes from getRadii; Arrays.equals then compares element by element, so {2f,
      // 2f} equals a fresh {2f, 2f}.
      return (Float.floatToIntBits(this.left) == Float.floatToIntBits(that.getLeft()))
           && (Float.floatToIntBits(this.top) == Float.floatToIntBits(that.getTop()))
           && (Float.floatToIntBits(this.right) == Float.floatToIntBits(that.getRight()))
           && (Float.floatToIntBits(this.bottom) == Float.floatToIntBits(that.getBottom()))
           && (Arrays.equals(this.radii, that instanceof AutoValue_SGRRect ? ((AutoValue_SGRRect) that).radii : that.getRadii()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(left);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(top);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(right);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(bottom);
    h$ *= 1000003;
    // Arrays.hashCode hashes the contents, which matches the content comparison in equals.
    h$ ^= Arrays.hashCode(radii);
    return h$;
  }

  static final class Builder extends SGRRect.Builder {
    private Float left;
    private Float top;
    private Float right;
    private Float bottom;
    /**
     * Unlike the boxed edge fields, the array needs no boxing, because null by itself marks it as
     * unset.
     */
    private float[] radii;
    @Override
    public SGRRect.Builder left(float left) {
      this.left = left;
      return this;
    }
    @Override
    public SGRRect.Builder top(float top) {
      this.top = top;
      return this;
    }
    @Override
    public SGRRect.Builder right(float right) {
      this.right = right;
      return this;
    }
    @Override
    public SGRRect.Builder bottom(float bottom) {
      this.bottom = bottom;
      return this;
    }
    @Override
    public SGRRect.Builder radii(float[] radii) {
      // An explicit null array fails here with NullPointerException instead of surfacing later as
      // a missing property in build.
      if (radii == null) {
        throw new NullPointerException("Null radii");
      }
      this.radii = radii;
      return this;
    }
    @Override
    public SGRRect build() {
      // Lists each unset property, so a builder given only the four edges throws "Missing required
      // properties: radii".
      String missing = "";
      if (this.left == null) {
        missing += " left";
      }
      if (this.top == null) {
        missing += " top";
      }
      if (this.right == null) {
        missing += " right";
      }
      if (this.bottom == null) {
        missing += " bottom";
      }
      if (this.radii == null) {
        missing += " radii";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_SGRRect(
          this.left,
          this.top,
          this.right,
          this.bottom,
          this.radii);
    }
  }

}
