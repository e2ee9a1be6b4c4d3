/*
 * Process-wide event bus that delegates every call to one implementation running on the main
 * dispatcher.
 */
package com.amazon.tv.ftvambient.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object AmbientBus : IAmbientBus by AmbientBusImpl(CoroutineScope(Dispatchers.Main))
