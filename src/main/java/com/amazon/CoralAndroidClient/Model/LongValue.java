/*
 * Holds a mutable long for the Value model, defaulting to zero, and returns it autoboxed as a Long
 * for JSON.
 */
package com.amazon.CoralAndroidClient.Model;

public class LongValue implements Value {

  private long mValue;

  public LongValue(long value) {
    this.mValue = value;
  }

  public LongValue() {
    this(0L);
  }

  public void setValue(long value) {
    this.mValue = value;
  }

  public long getValue() {
    return mValue;
  }

  @Override
  public Object toJsonInternal() {
    return getValue();
  }
}
