/*
 * Stores four corner radii (topLeft, topRight, bottomRight, bottomLeft) as an immutable float
 * value built through the nested Builder, whose package-private setters limit construction to this
 * package. build refuses to create an instance until all four corners are set. equals and hashCode
 * both work on the raw bit patterns of the four floats, so they stay consistent with each other.
 */
package com.amazon.apl.android.primitive;

/**
 *  Container class to encapsulate radius for four corners.
 */
final class AutoValue_Radii extends Radii {

  private final float topLeft;

  private final float topRight;

  private final float bottomRight;

  private final float bottomLeft;

  private AutoValue_Radii(
      float topLeft,
      float topRight,
      float bottomRight,
      float bottomLeft) {
    this.topLeft = topLeft;
    this.topRight = topRight;
    this.bottomRight = bottomRight;
    this.bottomLeft = bottomLeft;
  }

  @Override
  public float topLeft() {
    return topLeft;
  }

  @Override
  public float topRight() {
    return topRight;
  }

  @Override
  public float bottomRight() {
    return bottomRight;
  }

  @Override
  public float bottomLeft() {
    return bottomLeft;
  }

  @Override
  public String toString() {
    return "Radii{"
        + "topLeft=" + topLeft + ", "
        + "topRight=" + topRight + ", "
        + "bottomRight=" + bottomRight + ", "
        + "bottomLeft=" + bottomLeft
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Radii) {
      Radii that = (Radii) o;
      // Compares bit patterns rather than using ==, so two radii holding NaN in the same corner
      // are equal, while 0.0f and -0.0f count as different even though 0.0f == -0.0f is true.
      return (Float.floatToIntBits(this.topLeft) == Float.floatToIntBits(that.topLeft()))
           && (Float.floatToIntBits(this.topRight) == Float.floatToIntBits(that.topRight()))
           && (Float.floatToIntBits(this.bottomRight) == Float.floatToIntBits(that.bottomRight()))
           && (Float.floatToIntBits(this.bottomLeft) == Float.floatToIntBits(that.bottomLeft()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes the same bit patterns that equals compares, in the corner order topLeft, topRight,
    // bottomRight, bottomLeft; swapping the values of two corners generally changes the result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(topLeft);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(topRight);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(bottomRight);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(bottomLeft);
    return h$;
  }

  static final class Builder extends Radii.Builder {
    /**
     * The boxed Float fields stay null until their setter runs, which is how build detects an
     * unset corner; a corner set to 0f counts as present.
     */
    private Float topLeft;
    private Float topRight;
    private Float bottomRight;
    private Float bottomLeft;
    @Override
    Radii.Builder topLeft(float topLeft) {
      this.topLeft = topLeft;
      return this;
    }
    @Override
    Radii.Builder topRight(float topRight) {
      this.topRight = topRight;
      return this;
    }
    @Override
    Radii.Builder bottomRight(float bottomRight) {
      this.bottomRight = bottomRight;
      return this;
    }
    @Override
    Radii.Builder bottomLeft(float bottomLeft) {
      this.bottomLeft = bottomLeft;
      return this;
    }
    @Override
    Radii build() {
      // Each unset corner adds its name, so a builder given only topLeft fails with "Missing
      // required properties: topRight bottomRight bottomLeft".
      String missing = "";
      if (this.topLeft == null) {
        missing += " topLeft";
      }
      if (this.topRight == null) {
        missing += " topRight";
      }
      if (this.bottomRight == null) {
        missing += " bottomRight";
      }
      if (this.bottomLeft == null) {
        missing += " bottomLeft";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_Radii(
          this.topLeft,
          this.topRight,
          this.bottomRight,
          this.bottomLeft);
    }
  }

}
