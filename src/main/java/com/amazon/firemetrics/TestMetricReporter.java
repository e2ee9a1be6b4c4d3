/*
 * Declares no methods, so implementing it adds only the type itself.
 */
package com.amazon.firemetrics;

public interface TestMetricReporter { }
