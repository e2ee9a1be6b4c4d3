package com.amazon.firemetrics;

/**
 * Allows dynamic toggling of metric logging.
 */
public interface DebuggableMetrics {

    void setShouldLogMetrics(boolean shouldLogMetric);
}
