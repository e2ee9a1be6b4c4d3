/*
 * Stand-in for the Minerva metrics client's aggregation types.
 * Stand-in for the Minerva metrics client's aggregation kinds (com.amazon.minerva.client.api), which
 * are not available here. Added by the layout part beside the screensaver part's Minerva stand-ins.
 */
package com.amazon.minerva.client.api;

public enum AggregationType {
    NONE,
    SUM,
    AVERAGE,
    SIMPLE_SUM,
    SIMPLE_AVG
}
