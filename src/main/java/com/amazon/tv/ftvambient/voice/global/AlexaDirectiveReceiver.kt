/*
 * Broadcast entry point for directives. It parses the intent into a Directive, emits a received
 * device event and passes both to AlexaDirectiveExecutor. The original intent goes along because
 * UPLRecorder builds its recorder from it.
 */
package com.amazon.tv.ftvambient.voice.global

import amazon.speech.simclient.directive.DirectiveIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.amazon.ftv.ambient.ambientphotos.logging.DeviceEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber

/**
 * Class to receive directive intents in the form of a BroadcastReceiver
 */
class AlexaDirectiveReceiver : BroadcastReceiver(), KoinComponent {
    /**
     * Resolved from Koin on the first onReceive rather than at construction. SYNCHRONIZED ensures
     * concurrent first calls get a single instance.
     */
    private val directiveExecutor: AlexaDirectiveExecutor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            Timber.w("Receiver invoked with null params! Exiting")
            return
        }
        // An intent that does not parse into a directive is dropped after a warning, with no
        // device event.
        val directive = DirectiveIntent.fromIntent(intent)
        if (directive == null) {
            Timber.w("Received null directive intent!")
            return
        }
        DeviceEvent.emitDeviceEvent(
            "ambient_directive_received", 0,
            directive.namespace,
            directive.name,
            directive.sequenceId,
            directive.directiveId,
            directive.correlationToken)
        // This only queues the work, so onReceive returns before any handler runs.
        directiveExecutor.scheduleDirective(directive, intent)
    }
}
