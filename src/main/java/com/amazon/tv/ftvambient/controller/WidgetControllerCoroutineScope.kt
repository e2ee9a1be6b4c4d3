package com.amazon.tv.ftvambient.controller

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/** Creates a coroutine scope for use by the widget controller. */
internal object WidgetControllerCoroutineScope : () -> CoroutineScope {
    /**
     * Each call creates a fresh Job, so cancelling one returned scope leaves the others running.
     * Work runs on the main thread.
     */
    override fun invoke(): CoroutineScope {
        return CoroutineScope(Job() + Dispatchers.Main)
    }
}
