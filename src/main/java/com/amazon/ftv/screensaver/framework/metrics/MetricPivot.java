package com.amazon.ftv.screensaver.framework.metrics;

/**
 * Key and value of a pivot attached to a metric event.
 */
public interface MetricPivot {
  /**
   * One key and value pair attached to a metric event.
   */
  String getPivotValue();
  String getPivotKey();
}
