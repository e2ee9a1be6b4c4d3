/*
 * Declares a metrics event with six properties and its builder. Callers get the concrete builder
 * from builder(), set the properties, and call build() to obtain the event.
 */
package com.amazon.apl.android.metrics;

import com.google.auto.value.AutoValue;

import java.util.Map;

import lombok.NonNull;

@AutoValue
public abstract class MetricsEvent {

  public static MetricsEvent.Builder builder() {
    return new AutoValue_MetricsEvent.Builder();
  }
  public abstract long getMetricId();

  @NonNull
  public abstract String getMetricName();

  @NonNull
  public abstract MetricEventType getEventType();

  /**
   * May return null, unlike the name and type, because the builder does not require metaData.
   */
  public abstract Map<String, String> getMetaData();

  public abstract long getRelateId();

  public abstract long getValue();

  public abstract static class Builder {
    public abstract Builder metricId(long value);

    public abstract Builder metricName(String value);

    public abstract Builder eventType(MetricEventType value);

    public abstract Builder metaData(Map<String, String> value);

    public abstract Builder relateId(long value);

    public abstract Builder value(long value);

    public abstract MetricsEvent build();
  }
}
