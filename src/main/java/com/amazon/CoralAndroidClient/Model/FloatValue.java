/*
 * Holds a mutable float for the Value model, defaulting to 0.0f, and returns it autoboxed as a
 * Float for JSON.
 */
package com.amazon.CoralAndroidClient.Model;

public class FloatValue implements Value {

  private float mValue;

  public FloatValue(float value) {
    this.mValue = value;
  }

  public FloatValue() {
    this(0.0f);
  }

  public void setValue(float value) {
    this.mValue = value;
  }

  public float getValue() {
    return mValue;
  }

  @Override
  public Object toJsonInternal() {
    return getValue();
  }
}
