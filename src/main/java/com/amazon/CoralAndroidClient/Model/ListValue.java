/*
 * Keeps an ordered list of Value children and serializes it as a JSONArray by asking each child
 * for its own JSON form, so a nested ListValue becomes a nested array.
 */
package com.amazon.CoralAndroidClient.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ListValue implements Value {

  private List<Value> mChildren;

  public ListValue() {
    mChildren = new ArrayList<>();
  }

  /** @param value to add to the list, null is stored as a NullValue */
  public void add(Value value) {
    // Substituting NullValue keeps null out of the list, so a null still takes a slot and later
    // indexes stay aligned with insertion order.
    if (value == null) {
      value = new NullValue();
    }

    mChildren.add(value);
  }

  public Value get(int index) {
    // Only indexes at or past the end are caught here and give null; a negative index goes on to
    // List.get and throws.
    if (index >= size()) {
      return null;
    }

    return mChildren.get(index);
  }

  /** @return Size of list. */
  public int size() {
    return mChildren.size();
  }

  public void remove(int index) {
    if (index >= size()) {
      return;
    }

    mChildren.remove(index);
  }

  public void clear() {
    mChildren.clear();
  }

  /** @return JSONArray containing the values */
  public JSONArray toJsonArray() throws JSONException {
    JSONArray result = new JSONArray();

    for (Value child : mChildren) {
      if (child == null) continue;

      result.put(child.toJsonInternal());
    }

    return result;
  }

  @Override
  public Object toJsonInternal() throws JSONException {
    return toJsonArray();
  }
}
