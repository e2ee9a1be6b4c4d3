package com.amazon.ftv.screensaver.framework.metrics;

/**
 * Representation of the different types of metric recording destinations.
 */
public enum MetricRecordingType {
  CUSTOMER, // Recorded to customer metrics BI pipeline.
  /**
   * BIMetrics skips calls tagged only STANDARD, while DebugMetrics still logs them.
   */
  STANDARD
}
