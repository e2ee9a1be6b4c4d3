/*
 * Formats one summary segment as ":" plus the value, or "" for null.
 */
package com.amazon.firemetrics;

public class Utils {

    public static String addMetricValue(final Object metricValue) {
        return metricValue != null ? ":" + metricValue : "";
    }
}
