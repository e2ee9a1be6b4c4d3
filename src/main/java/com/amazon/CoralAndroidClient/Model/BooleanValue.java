/*
 * Holds a mutable boolean for the Value model, defaulting to false, and returns it autoboxed as a
 * Boolean for JSON.
 */
package com.amazon.CoralAndroidClient.Model;

public class BooleanValue implements Value {

  private boolean mValue;

  public BooleanValue(boolean value) {
    this.mValue = value;
  }

  public BooleanValue() {
    this(false);
  }

  public void setValue(boolean value) {
    this.mValue = value;
  }

  public boolean getValue() {
    return mValue;
  }

  @Override
  public Object toJsonInternal() {
    return getValue();
  }
}
