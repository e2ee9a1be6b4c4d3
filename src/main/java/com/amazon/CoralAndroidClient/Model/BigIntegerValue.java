/*
 * Holds a BigInteger for the Value model and returns that object directly as its JSON form.
 */
package com.amazon.CoralAndroidClient.Model;

import java.math.BigInteger;

public class BigIntegerValue implements Value {

  private BigInteger mValue;

  public BigIntegerValue(BigInteger value) {
    // Null is replaced with zero here and in setValue, so getValue never yields null and JSON
    // output is always a number.
    this.mValue = (value != null) ? value : new BigInteger("0");
  }

  public BigIntegerValue() {
    this(null);
  }

  public void setValue(BigInteger value) {
    this.mValue = (value != null) ? value : new BigInteger("0");
  }

  public BigInteger getValue() {
    return mValue;
  }

  @Override
  public Object toJsonInternal() {
    return getValue();
  }
}
