/*
 * Stand-in for Store4 4.0.5's own StoreDefaults (same members, same values: 24 hours, 100 entries).
 * The jar's copy calls Duration.hours(Int), which the Kotlin 2 standard library no longer has, so
 * building any store failed with NoSuchMethodError; this copy is compiled against the current one
 * and comes first on the class path.
 */
package com.dropbox.android.external.store4

import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalTime::class)
object StoreDefaults {
    val cacheTTL: Duration = 24.hours

    val cacheSize: Long = 100

    val memoryPolicy: MemoryPolicy<Any, Any> = MemoryPolicy.builder<Any, Any>()
        .setMaxSize(cacheSize)
        .setExpireAfterWrite(cacheTTL)
        .build()
}
