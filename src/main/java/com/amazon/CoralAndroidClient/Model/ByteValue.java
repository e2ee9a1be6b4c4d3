/*
 * Holds a mutable byte for the Value model, defaulting to zero, and returns it autoboxed as a Byte
 * for JSON.
 */
package com.amazon.CoralAndroidClient.Model;

public class ByteValue implements Value {

  private byte mValue;

  public ByteValue(byte value) {
    this.mValue = value;
  }

  public ByteValue() {
    this((byte) 0);
  }

  public void setValue(byte value) {
    this.mValue = value;
  }

  public byte getValue() {
    return mValue;
  }

  @Override
  public Object toJsonInternal() {
    return getValue();
  }
}
