/*
 * Holds one immutable metrics event and builds it through a fluent builder that records each
 * property and then, in build, checks that every required one was set before calling the private
 * constructor. Metric name and event type must be non-null, while metaData may be null and is kept
 * as the given map reference. Equality, hashing and the string form all cover the same six
 * properties, and a null map counts as its own value.
 */
package com.amazon.apl.android.metrics;

import java.util.Map;

import lombok.NonNull;

final class AutoValue_MetricsEvent extends MetricsEvent {

  private final long metricId;

  @NonNull
  private final String metricName;

  @NonNull
  private final MetricEventType eventType;

  private final Map<String, String> metaData;

  private final long relateId;

  private final long value;

  /**
   * Private, so instances come only from Builder.build; the null checks repeat the builder's so
   * that the two non-null properties hold for every instance.
   */
  private AutoValue_MetricsEvent(
      long metricId,
      @NonNull String metricName,
      @NonNull MetricEventType eventType,
      Map<String, String> metaData,
      long relateId,
      long value) {
    if (metricName == null) {
      throw new NullPointerException("metricName is marked non-null but is null");
    }
    if (eventType == null) {
      throw new NullPointerException("eventType is marked non-null but is null");
    }
    this.metricId = metricId;
    this.metricName = metricName;
    this.eventType = eventType;
    this.metaData = metaData;
    this.relateId = relateId;
    this.value = value;
  }

  @Override
  public long getMetricId() {
    return metricId;
  }

  @Override

  @NonNull public String getMetricName() {
    return metricName;
  }

  @Override

  @NonNull public MetricEventType getEventType() {
    return eventType;
  }

  @Override
  public Map<String, String> getMetaData() {
    return metaData;
  }

  @Override
  public long getRelateId() {
    return relateId;
  }

  @Override
  public long getValue() {
    return value;
  }

  @Override
  public String toString() {
    return "MetricsEvent{"
        + "metricId=" + metricId + ", "
        + "metricName=" + metricName + ", "
        + "eventType=" + eventType + ", "
        + "metaData=" + metaData + ", "
        + "relateId=" + relateId + ", "
        + "value=" + value
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MetricsEvent) {
      MetricsEvent that = (MetricsEvent) o;
      // Compares through the other object's getters, so it matches any MetricsEvent with equal
      // properties, not only instances of this class; a null metaData equals only another null
      // metaData.
      return this.metricId == that.getMetricId()
          && this.metricName.equals(that.getMetricName())
          && this.eventType.equals(that.getEventType())
          && (this.metaData == null ? that.getMetaData() == null : this.metaData.equals(that.getMetaData()))
          && this.relateId == that.getRelateId()
          && this.value == that.getValue();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes each property in turn by multiplying by 1000003 and XOR-ing in its hash, so property
    // order affects the result, and equal events always get equal hashes.
    int h$ = 1;
    h$ *= 1000003;
    // Folds a long into an int by XOR-ing its high and low 32 bits; for a metricId of 2^32 + 5
    // this gives 1 XOR 5 = 4.
    h$ ^= (int) ((metricId >>> 32) ^ metricId);
    h$ *= 1000003;
    h$ ^= metricName.hashCode();
    h$ *= 1000003;
    h$ ^= eventType.hashCode();
    h$ *= 1000003;
    h$ ^= (metaData == null) ? 0 : metaData.hashCode();
    h$ *= 1000003;
    h$ ^= (int) ((relateId >>> 32) ^ relateId);
    h$ *= 1000003;
    h$ ^= (int) ((value >>> 32) ^ value);
    return h$;
  }

  static final class Builder extends MetricsEvent.Builder {
    /**
     * Boxed Long fields let null mean "not yet set", which build checks; a primitive long would
     * default to 0 and hide a missing value.
     */
    private Long metricId;
    private String metricName;
    private MetricEventType eventType;
    /**
     * The only property that build does not require, so an event may be built with null metaData.
     */
    private Map<String, String> metaData;
    private Long relateId;
    private Long value;
    Builder() {
    }
    @Override
    public MetricsEvent.Builder metricId(long metricId) {
      this.metricId = metricId;
      return this;
    }
    @Override
    public MetricsEvent.Builder metricName(String metricName) {
      if (metricName == null) {
        throw new NullPointerException("Null metricName");
      }
      this.metricName = metricName;
      return this;
    }
    @Override
    public MetricsEvent.Builder eventType(MetricEventType eventType) {
      if (eventType == null) {
        throw new NullPointerException("Null eventType");
      }
      this.eventType = eventType;
      return this;
    }
    @Override
    public MetricsEvent.Builder metaData(Map<String, String> metaData) {
      this.metaData = metaData;
      return this;
    }
    @Override
    public MetricsEvent.Builder relateId(long relateId) {
      this.relateId = relateId;
      return this;
    }
    @Override
    public MetricsEvent.Builder value(long value) {
      this.value = value;
      return this;
    }
    @Override
    public MetricsEvent build() {
      // Collects every missing name before failing, so one exception lists them all; setting only
      // metricName and eventType throws "Missing required properties: metricId relateId value".
      String missing = "";
      if (this.metricId == null) {
        missing += " metricId";
      }
      if (this.metricName == null) {
        missing += " metricName";
      }
      if (this.eventType == null) {
        missing += " eventType";
      }
      if (this.relateId == null) {
        missing += " relateId";
      }
      if (this.value == null) {
        missing += " value";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_MetricsEvent(
          this.metricId,
          this.metricName,
          this.eventType,
          this.metaData,
          this.relateId,
          this.value);
    }
  }

}
