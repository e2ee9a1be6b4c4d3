/*
 * Holds the current RRA session id. start replaces it with a fresh random UUID and returns it.
 */
package com.amazon.tv.ftvambient.metrics.ceviche

import java.util.UUID

object RraSession {
    @Volatile
    var id: String = EMPTY_FIELD
        private set

    fun start(): String = UUID.randomUUID().toString().also { id = it }
}
