/*
 * Holds a BigDecimal for the Value model and returns that object directly as its JSON form.
 */
package com.amazon.CoralAndroidClient.Model;

import java.math.BigDecimal;

public class BigDecimalValue implements Value {

  private BigDecimal mValue;

  public BigDecimalValue(BigDecimal value) {
    // Null becomes zero here and in setValue, so getValue and toJsonInternal never return null.
    this.mValue = (value != null) ? value : new BigDecimal(0);
  }

  public BigDecimalValue() {
    this(null);
  }

  public void setValue(BigDecimal value) {
    this.mValue = (value != null) ? value : new BigDecimal(0);
  }

  public BigDecimal getValue() {
    return mValue;
  }

  @Override
  public Object toJsonInternal() {
    return getValue();
  }
}
