/*
 * Wraps a Date for the Value model, serializing it to JSON as whole epoch seconds and offering a
 * formatted text form.
 */
package com.amazon.CoralAndroidClient.Model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;

public class TimestampValue implements Value {

  private Date mValue;

  public TimestampValue(Date value) {
    // Null means the current time at construction, not the epoch.
    this.mValue = (value != null) ? value : new Date();
  }

  public TimestampValue() {
    this(null);
  }

  public TimestampValue(long seconds) {
    // Input is epoch seconds, so 1 becomes a Date 1000 ms after the epoch.
    this(new Date(seconds * 1000L));
  }

  public void setValue(Date value) {
    this.mValue = (value != null) ? value : new Date();
  }

  public Date getValue() {
    return mValue;
  }

  /** @return ISO8601 Date representation */
  public String toISO8601() {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
    return sdf.format(mValue);
  }

  @Override
  public Object toJsonInternal() throws JSONException {
    // Integer division drops milliseconds: 1999 ms serializes as 1.
    return mValue.getTime() / 1000L;
  }
}
