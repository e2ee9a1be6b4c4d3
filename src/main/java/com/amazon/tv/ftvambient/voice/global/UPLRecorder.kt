/*
 * Tracks user-perceived latency per directive, keyed by correlation token. Calls must come in
 * order: startRecordingDirective, any number of recordSegment calls, then recordEndpoint, which
 * removes the entry. The directive's channel key decides which UPL types every later call records
 * against. Directives that are never ended stay in the cache until the LRU evicts them.
 */
package com.amazon.tv.ftvambient.voice.global

import amazon.speech.simclient.directive.Directive
import amazon.speech.simclient.metrics.MetricsClient
import amazon.speech.simclient.metrics.upl.UPLRecorder as CSMUplRecorder
import android.content.Intent
import android.util.LruCache
import timber.log.Timber

/**
 * Once ten tokens are live, starting another evicts the least recently used. Later calls for an
 * evicted token only log a warning.
 */
private const val MAX_UPL_RECORDERS = 10

/**
 * Class to easily record UPL values
 */
class UPLRecorder(
    private val metricsClient: MetricsClient,
    private val registry: LruCache<String, UPLRecorderContainer> = LruCache<String, UPLRecorderContainer>(MAX_UPL_RECORDERS),
    private val csmUplRecorderFactory: (Intent) -> CSMUplRecorder = { directiveIntent ->
        CSMUplRecorder.createRecorder(directiveIntent, metricsClient)
    }
) {
    /**
     * Start the process if recording the UPL of a directive
     */
    fun startRecordingDirective(directive: Directive, directiveIntent: Intent) {
        val recorder = csmUplRecorderFactory.invoke(directiveIntent)
        // "both" yields two types. A null or unknown channel yields an empty array, so the entry
        // is still stored, but its segments and endpoint record nothing.
        val uplTypes = when (val channel = directive.keys.getString("channel", null)) {
            "audio" -> {
                arrayOf(CSMUplRecorder.UplType.Audio)
            }
            "visual" -> {
                arrayOf(CSMUplRecorder.UplType.Visual)
            }
            "both" -> {
                arrayOf(CSMUplRecorder.UplType.Audio, CSMUplRecorder.UplType.Visual)
            }
            null -> {
                Timber.w("Null channel for directive %s#%s#%s#%s", directive.namespace, directive.name, directive.sequenceId, directive.directiveId)
                arrayOf()
            }
            else -> {
                Timber.wtf("Unknown channel %s for directive %s#%s#%s#%s", channel, directive.namespace, directive.name, directive.sequenceId, directive.directiveId)
                arrayOf()
            }
        }
        // Starting a directive again with the same correlation token replaces the earlier
        // container and its recorder.
        registry.put(directive.correlationToken, UPLRecorderContainer(recorder, uplTypes))
    }

    /**
     * Record a segment when executing this directive
     */
    fun recordSegment(correlationToken: String, name: String, timestamp: Long) {
        val container = registry.get(correlationToken)
        if (container == null) {
            Timber.w("UPL recorder not initialized for directive")
            return
        }
        val recorder = container.recorder

        // One call per UPL type, so a "both" directive records each segment twice, once as Audio
        // and once as Visual.
        for (uplType in container.uplTypes) {
            recorder.recordDeviceProcessingSegment(name, timestamp, uplType)
        }
    }

    /**
     * Record the endpoint segment in UPL metrics and stop recording on this directive
     */
    fun recordEndpoint(correlationToken: String, timestamp: Long) {
        val container = registry.get(correlationToken)
        if (container == null) {
            Timber.w("UPL recorder not initialized for directive")
            return
        }
        val recorder = container.recorder

        for (uplType in container.uplTypes) {
            recorder.recordUserPerceivedLatency(timestamp, uplType)
        }
        // Removal makes the endpoint final: a second recordEndpoint or a later recordSegment for
        // this token only warns.
        registry.remove(correlationToken)
    }

    // Pairs the recorder created from the directive's intent with the UPL types chosen from its
    // channel.
    class UPLRecorderContainer(
        val recorder: CSMUplRecorder,
        val uplTypes: Array<CSMUplRecorder.UplType>
    )
}
