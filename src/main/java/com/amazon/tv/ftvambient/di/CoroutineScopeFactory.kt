/*
 * Creates a CoroutineScope on one dedicated background thread, where a failing coroutine neither
 * cancels its siblings nor goes unlogged.
 */
package com.amazon.tv.ftvambient.di

import java.util.concurrent.Executors

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import timber.log.Timber

internal object CoroutineScopeFactory : (Scope, ParametersHolder) -> CoroutineScope {
    override fun invoke(scope: Scope, params: ParametersHolder): CoroutineScope {
        // Each invocation creates its own executor and thread, so scopes made here do not share a
        // dispatcher.
        val singleThreadExecutor = Executors.newSingleThreadExecutor()
        // SupervisorJob keeps one failed child from cancelling the scope and its sibling
        // coroutines.
        val dispatcherWithJob = singleThreadExecutor.asCoroutineDispatcher() + SupervisorJob()
        return CoroutineScope(
            dispatcherWithJob + object :
                AbstractCoroutineContextElement(CoroutineExceptionHandler),
                CoroutineExceptionHandler {
                // Only reached for uncaught exceptions from launch-style coroutines; async
                // failures are rethrown at await instead of arriving here.
                override fun handleException(
                    context: CoroutineContext,
                    exception: Throwable
                ) {
                    Timber.w(exception, "Metric emission failed on METRICS_SCOPE")
                }
            }
        )
    }
}
