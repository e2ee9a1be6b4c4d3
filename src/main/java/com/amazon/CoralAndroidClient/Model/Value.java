package com.amazon.CoralAndroidClient.Model;

import org.json.JSONException;

/**
 * A model value that gives its JSON form: a boxed primitive, a string, or a JSON array.
 */
public interface Value {

  Object toJsonInternal() throws JSONException;
}
