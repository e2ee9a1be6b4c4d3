/*
 * Parsed by name from native state strings, so spellings must match exactly.
 */
package com.amazon.layoutmanager.common.model;

public enum CompositionState {
    Created,
    Loading,
    Visible,
    FailedTransient,
    FailedPermanent
}
