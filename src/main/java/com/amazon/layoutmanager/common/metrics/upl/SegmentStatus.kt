package com.amazon.layoutmanager.common.metrics.upl

/**
 * Possible segment constants that are used to make metrics report to glassbox.
 */
enum class SegmentStatus {
    /**
     * Declaration order sets each ordinal; appending new states keeps existing ordinals unchanged.
     */
    UNSUPPORTED,
    UNINITIALIZED,
    RECORDED,
    ERROR
}
