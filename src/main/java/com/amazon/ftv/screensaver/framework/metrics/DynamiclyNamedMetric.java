package com.amazon.ftv.screensaver.framework.metrics;

/**
 * Metric whose name is supplied at runtime.
 */
public class DynamiclyNamedMetric implements MetricName {
  private final String metricName;

  /**
   * The name is used exactly as given, with no check for null or empty.
   */
  public DynamiclyNamedMetric(final String metricName) {
    this.metricName = metricName;
  }

  @Override
  public String getEventName() {
    return metricName;
  }
}
