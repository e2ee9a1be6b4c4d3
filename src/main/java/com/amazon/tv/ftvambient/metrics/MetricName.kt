package com.amazon.tv.ftvambient.metrics

/**
 * All metric name enums should implement this interface, so metric creators can key on it
 */
interface MetricName
