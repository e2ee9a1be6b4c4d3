/*
 * Runs incoming directives on a background executor and reports their latency and outcome.
 * scheduleDirective starts UPL recording on the caller's thread, then queues executeDirective on
 * jobExecutor. The default executor is single-threaded, so directives run one at a time in the
 * order they were scheduled. Execution picks the first registered handler that accepts the
 * directive and emits start and end device events around it. It also acknowledges blocking
 * directives and closes the UPL recording with the handler's returned timestamp.
 */
package com.amazon.tv.ftvambient.voice.global

import amazon.speech.simclient.common.SimClient
import amazon.speech.simclient.directive.Directive
import amazon.speech.simclient.directive.DirectiveClient
import android.content.Intent
import com.amazon.ftv.ambient.ambientphotos.logging.DeviceEvent
import timber.log.Timber
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Class to handle the execution of directives.
 */
class AlexaDirectiveExecutor(
    private val simClient: SimClient,
    private val uplRecorder: UPLRecorder,
    private val jobExecutor: Executor = Executors.newSingleThreadExecutor()
) {
    /**
     * mutableSetOf keeps insertion order, so handlers registered earlier win when several accept
     * the same directive. Registering the same instance twice has no effect.
     */
    private val handlers: MutableSet<GlobalDirectiveHandler> = mutableSetOf()

    /**
     * Register a [GlobalDirectiveHandler] to handle different directives
     */
    fun registerHandler(handler: GlobalDirectiveHandler) {
        handlers.add(handler)
    }

    /**
     * Remove a [GlobalDirectiveHandler] that no longer wants to handle directives
     */
    fun removeHandler(handler: GlobalDirectiveHandler) {
        handlers.remove(handler)
    }

    /**
     * Schedule the execution of a directive
     */
    fun scheduleDirective(directive: Directive, directiveIntent: Intent) {
        // The recorder entry is created before the job is queued, so it already exists when
        // executeDirective records its start segment.
        uplRecorder.startRecordingDirective(directive, directiveIntent)
        jobExecutor.execute {
            executeDirective(directive)
        }
    }

    private fun executeDirective(directive: Directive) {
        // If no handler matches, only an error is logged. There is no acknowledgement or endpoint
        // record, and the UPL entry is left for the recorder's LRU cache to evict.
        getDirectiveHandler(directive)?.let { handler ->
            DeviceEvent.emitDeviceEvent("ambient_directive_execution_start", 0,
                directive.namespace,
                directive.name,
                directive.directiveId,
                handler::class.java.simpleName)
            uplRecorder.recordSegment(directive.correlationToken, "DirectiveExecutionStart", System.currentTimeMillis())
            // The returned Long is used as the endpoint timestamp for recordEndpoint.
            // NO_UPL_RESULTS (-1) means there is nothing to record.
            val uplResult = handler.handleDirective(directive)
            // Only blocking directives are acknowledged, and only after the handler has returned.
            // If the SimClient has no DirectiveClient, the acknowledgement is skipped.
            if (directive.keys.isBlocking) {
                Timber.i("acking directive ${directive.directiveId}")
                simClient.get(DirectiveClient.HANDLE)?.acknowledgeDirective(directive)
            }
            // For example, a handler returning 1700 records an endpoint at 1700, while one
            // returning -1 skips this and leaves the UPL entry in the registry.
            if (uplResult != GlobalDirectiveHandler.NO_UPL_RESULTS) {
                uplRecorder.recordEndpoint(directive.correlationToken, uplResult)
            }
            DeviceEvent.emitDeviceEvent("ambient_directive_execution_end", 0,
                directive.namespace,
                directive.name,
                directive.directiveId)
        } ?: Timber.e("Cannot handle ${directive.namespace}#${directive.name}#${directive.directiveId}")
    }

    private fun getDirectiveHandler(directive: Directive): GlobalDirectiveHandler? {
        return handlers.firstOrNull { handler ->
            handler.canHandleDirective(directive)
        }
    }
}
