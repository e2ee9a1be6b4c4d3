package com.amazon.tv.ftvambient.controller

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Factory function that provides a [CoroutineScope] instance on the main dispatcher.
 */
internal object CoroutineScopeFactory : () -> CoroutineScope {
    /**
     * Every call makes a new scope with its own Job, so cancelling one scope leaves the others
     * running.
     */
    override fun invoke(): CoroutineScope {
        return CoroutineScope(Job() + Dispatchers.Main)
    }
}
