package com.amazon.tv.ftvambient.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * The bus is one object for the whole JVM. A subscription another test cancelled without letting
 * the main looper run again keeps its place in the bus's flow for good, and every event after the
 * first then waits on it: a test that needs the bus's events starts on a bus of its own.
 */
fun startOnAmbientBusOfItsOwn() {
    AmbientBus::class.java.getDeclaredField("\$\$delegate_0").apply { isAccessible = true }
        .set(AmbientBus, AmbientBusImpl(CoroutineScope(Dispatchers.Main)))
}
