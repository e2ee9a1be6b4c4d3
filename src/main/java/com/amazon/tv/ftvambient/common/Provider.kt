package com.amazon.tv.ftvambient.common

/**
 * A simple read-only interface for something that provides a value.
 */
interface Provider <T> {
    /**
     * Read-only view. Holders of this type cannot change the value through it.
     */
    val value: T
}
