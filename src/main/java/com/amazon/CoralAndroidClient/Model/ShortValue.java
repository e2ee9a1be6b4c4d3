/*
 * Holds a mutable short for the Value model, defaulting to zero, and returns it autoboxed as a
 * Short for JSON.
 */
package com.amazon.CoralAndroidClient.Model;

public class ShortValue implements Value {

  private short mValue;

  public ShortValue(short value) {
    this.mValue = value;
  }

  public ShortValue() {
    this((short) 0);
  }

  public void setValue(short value) {
    this.mValue = value;
  }

  public short getValue() {
    return mValue;
  }

  @Override
  public Object toJsonInternal() {
    return getValue();
  }
}
