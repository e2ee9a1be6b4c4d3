package com.amazon.clouddrive.cdasdk.cdts;

/**
 * How a thumbnail is fitted into its view box.
 */
public enum FitType {
    /** Scaled to lie within the box, the aspect ratio kept. */
    Bound
}
