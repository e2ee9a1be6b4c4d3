/*
 * Stand-in for the Minerva metrics client's aggregation types.
 */
package com.amazon.minerva.client.api;

public enum AggregationType {
    NONE,
    SUM,
    AVERAGE,
    SIMPLE_SUM,
    SIMPLE_AVG
}
