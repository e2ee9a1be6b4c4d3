/*
 * Lists the composite matching algorithm choices: NONE, DEFAULT or PROVIDER.
 */
package com.amazon.clouddrive.cdasdk.dps.common;

public enum  CompositeMatchingAlgorithm {
    NONE,
    DEFAULT,
    PROVIDER
}
