package com.amazon.CoralAndroidClient.Model;

import org.json.JSONObject;

/**
 * Stands for a missing value, and is written to JSON as null.
 */
public class NullValue implements Value {

  @Override
  public Object toJsonInternal() {
    return JSONObject.NULL;
  }
}
