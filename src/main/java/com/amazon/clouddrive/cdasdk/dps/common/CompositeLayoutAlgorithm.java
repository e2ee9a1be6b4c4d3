/*
 * Lists the composite layout algorithm choices, from NONE through V4.
 */
package com.amazon.clouddrive.cdasdk.dps.common;

public enum CompositeLayoutAlgorithm {
    NONE,
    V1,
    V2,
    V3,
    V4
}
