/*
 * Holds a mutable char for the Value model, defaulting to the zero char, and returns it autoboxed
 * as a Character for JSON.
 */
package com.amazon.CoralAndroidClient.Model;

public class CharacterValue implements Value {

  private char mValue;

  public CharacterValue(char value) {
    this.mValue = value;
  }

  public CharacterValue() {
    this((char) 0);
  }

  public void setValue(char value) {
    this.mValue = value;
  }

  public char getValue() {
    return mValue;
  }

  @Override
  public Object toJsonInternal() {
    return getValue();
  }
}
