package com.amazon.firemetrics;

/**
 * Exception thrown when the FireMetrics platform receives a metric that doesn't follow the metric schema.
 */
public class MetricsValidationException extends Exception {
    /**
     * Instantiates a new MetricsValidationException.
     *
     * @param message message associated with the exception with description of what caused it
     */
    public MetricsValidationException(String message) {
        // Checked, and thrown synchronously from record(), so the caller sees it before anything
        // is queued.
        super(message);
    }
}
