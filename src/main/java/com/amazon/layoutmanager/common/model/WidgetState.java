package com.amazon.layoutmanager.common.model;

/**
 * An enumeration class to represent different states in the life-cycle of a widget element. It
 * tells user which state the corresponding widget is in or failed to reach.
 */
public enum WidgetState {
    /**
     * Indicates that a widget element has just been created and is not
     * running into any error.
     */
    Created,

    /**
     * Indicates that widget content is being loaded for display.
     */
    Loading,

    /**
     * Indicates that a widget element is in visible state
     */
    Visible,

    /**
     * Indicates that a widget element is in hidden state
     */
    Hidden,

    /**
     * Indicates that a widget element is in permanent fail state and is not bound to come back again
     */
    FailedPermanent,

    /**
     * Indicates that a widget element is in permanent fail state but can be recovered with
     * network data
     */
    FailedTransient,

    /**
     * Indicates that a widget failed to be downloaded while page rendering, and the visual state
     * will be replaced by the bug icon to indicate such failure. The failed state can be resolved
     * with a manual retry.
     */
    FailedManuallyRetryable,
}
