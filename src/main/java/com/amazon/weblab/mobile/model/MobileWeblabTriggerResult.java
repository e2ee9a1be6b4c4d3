package com.amazon.weblab.mobile.model;

/**
 * Outcome of recording a weblab trigger.
 */
public enum MobileWeblabTriggerResult {
    SUCCESSFUL,
    FAILED,
    REJECTED_FOR_ALLOCATION_MISMATCH
}
