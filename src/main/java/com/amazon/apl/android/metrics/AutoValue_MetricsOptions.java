/*
 * Holds an immutable pair of a metrics sink list and optional metadata, with equality, hashing and
 * a string form over both.
 */
package com.amazon.apl.android.metrics;

import java.util.List;
import java.util.Map;

final class AutoValue_MetricsOptions extends MetricsOptions {

  private final List<IMetricsSink> metricsSinkList;

  private final Map<String, String> metaData;

  /**
   * The sink list must be non-null, but metaData may be null; both are stored as the given
   * references, so later changes to the passed collections show through the getters.
   */
  AutoValue_MetricsOptions(
      List<IMetricsSink> metricsSinkList,
      Map<String, String> metaData) {
    if (metricsSinkList == null) {
      throw new NullPointerException("Null metricsSinkList");
    }
    this.metricsSinkList = metricsSinkList;
    this.metaData = metaData;
  }

  @Override

  public List<IMetricsSink> getMetricsSinkList() {
    return metricsSinkList;
  }

  @Override
  public Map<String, String> getMetaData() {
    return metaData;
  }

  @Override
  public String toString() {
    return "MetricsOptions{"
        + "metricsSinkList=" + metricsSinkList + ", "
        + "metaData=" + metaData
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MetricsOptions) {
      MetricsOptions that = (MetricsOptions) o;
      // Sink lists are compared with List.equals, so order and element equality matter; a null
      // metaData equals only a null metaData.
      return this.metricsSinkList.equals(that.getMetricsSinkList())
          && (this.metaData == null ? that.getMetaData() == null : this.metaData.equals(that.getMetaData()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= metricsSinkList.hashCode();
    h$ *= 1000003;
    h$ ^= (metaData == null) ? 0 : metaData.hashCode();
    return h$;
  }

}
