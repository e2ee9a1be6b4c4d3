/*
 * Stores radius values for four corners as an immutable float value, created only through the
 * package-private setters of the nested Builder. build insists that each of the four corners has
 * been given. equals and hashCode agree because both work from the floats' bit patterns, and any
 * SGRadii implementation, not only this class, can compare equal.
 */
package com.amazon.apl.android.primitive;

/**
 * Container class to encapsulate radius for four corners.
 */
final class AutoValue_SGRadii extends SGRadii {

  private final float topLeft;

  private final float topRight;

  private final float bottomRight;

  private final float bottomLeft;

  private AutoValue_SGRadii(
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
    return "SGRadii{"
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
    if (o instanceof SGRadii) {
      SGRadii that = (SGRadii) o;
      // floatToIntBits makes the comparison exact on the stored bits: a corner holding NaN matches
      // NaN, but 0.0f and -0.0f do not match.
      return (Float.floatToIntBits(this.topLeft) == Float.floatToIntBits(that.topLeft()))
           && (Float.floatToIntBits(this.topRight) == Float.floatToIntBits(that.topRight()))
           && (Float.floatToIntBits(this.bottomRight) == Float.floatToIntBits(that.bottomRight()))
           && (Float.floatToIntBits(this.bottomLeft) == Float.floatToIntBits(that.bottomLeft()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Corner order matters: radii 1, 2, 3, 4 and 4, 3, 2, 1 feed the same values into different
    // positions of the multiply-and-XOR chain, which generally gives different hashes.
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

  static final class Builder extends SGRadii.Builder {
    /**
     * A null field means that corner's setter has not run; setting a corner twice keeps the last
     * value.
     */
    private Float topLeft;
    private Float topRight;
    private Float bottomRight;
    private Float bottomLeft;
    @Override
    SGRadii.Builder topLeft(float topLeft) {
      this.topLeft = topLeft;
      return this;
    }
    @Override
    SGRadii.Builder topRight(float topRight) {
      this.topRight = topRight;
      return this;
    }
    @Override
    SGRadii.Builder bottomRight(float bottomRight) {
      this.bottomRight = bottomRight;
      return this;
    }
    @Override
    SGRadii.Builder bottomLeft(float bottomLeft) {
      this.bottomLeft = bottomLeft;
      return this;
    }
    @Override
    SGRadii build() {
      // build fails with the names of all unset corners, for example "Missing required properties:
      // topLeft bottomLeft" when only topRight and bottomRight were set.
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
      return new AutoValue_SGRadii(
          this.topLeft,
          this.topRight,
          this.bottomRight,
          this.bottomLeft);
    }
  }

}
