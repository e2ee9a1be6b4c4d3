/*
 * Checks how directives broadcast to the app are dispatched through the AlexaDirectiveExecutor
 * held in Koin. The executor runs the first registered handler that accepts a directive,
 * acknowledges blocking directives that a handler took, and records start and UPL metrics. setUp
 * builds the executor over a SimClient, a metrics client and an inline executor. It registers a
 * handler for the Other namespace, then a visual-commands adapter whose callback records shown
 * ids. send builds one directive, broadcasts it and drains the main looper.
 */
package com.amazon.tv.ftvambient.voice

import amazon.speech.simclient.common.SimClient
import amazon.speech.simclient.directive.Directive
import amazon.speech.simclient.directive.DirectiveClient
import amazon.speech.simclient.directive.DirectiveIntent
import amazon.speech.simclient.metrics.MetricsClient
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.amazon.tv.ftvambient.voice.global.AlexaDirectiveExecutor
import com.amazon.tv.ftvambient.voice.global.GlobalDirectiveHandler
import com.amazon.tv.ftvambient.voice.global.UPLRecorder
import com.amazon.tv.ftvambient.widgets.voice.ExecuteVisualCommandsAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlexaDirectiveReceiverTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Ids passed to showWidgets by the visual adapter.
     */
    private val shown = mutableListOf<String>()
    /**
     * Ids taken by the handler for the Other namespace.
     */
    private val handled = mutableListOf<String>()
    private lateinit var directiveClient: DirectiveClient
    private lateinit var metricsClient: MetricsClient

    @Before
    fun setUp() {
        val simClient = SimClient(app)
        directiveClient = simClient.registerClient(app, DirectiveClient.HANDLE)
        metricsClient = MetricsClient(app, "ambient", "directives")
        // The inline Executor runs each task on the calling thread, so results are in place once
        // the main looper is idled.
        val executor = AlexaDirectiveExecutor(simClient, UPLRecorder(metricsClient), Executor { it.run() })
        // Registered first, it takes only its own namespace.
        executor.registerHandler(object : GlobalDirectiveHandler {
            override fun canHandleDirective(directive: Directive) = directive.namespace == "Other"
            override fun handleDirective(directive: Directive): Long {
                handled.add(directive.directiveId)
                return GlobalDirectiveHandler.NO_UPL_RESULTS
            }
        })
        // Registered second, so it is only asked about directives the Other handler declines.
        executor.registerHandler(ExecuteVisualCommandsAdapter(Handler(Looper.getMainLooper()),
            object : ExecuteVisualCommandsAdapter.Callback {
                override fun minimizeWidgets(directiveId: String) {}
                override fun maximizeWidgets(directiveId: String) {}
                override fun showWidgets(directiveId: String) { shown.add(directiveId) }
                override fun hideWidgets(directiveId: String) {}
            }))
        // The executor is put in Koin as a single so the broadcast path can resolve it; stopKoin
        // in tearDown removes it again.
        startKoin { modules(module { single { executor } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun send(directiveId: String, namespace: String, payload: String, blocking: Boolean) {
        // Correlation token and keys are fixed or built from the id, so sent directives differ
        // only by id, namespace, payload and blocking flag.
        val directive = Directive.Builder()
            .setNamespace(namespace)
            .setName("ExecuteVisualCommands")
            .setDirectiveId(directiveId)
            .setCorrelationToken("token-$directiveId")
            .setPayload(payload)
            .setKeys(Bundle().apply { putString("channel", "visual") })
            .setBlocking(blocking)
            .build()
        // The broadcast carries the action of the manifest's filter only for the composition namespace.
        app.sendBroadcast(DirectiveIntent.toIntent(directive)
            .setAction("Alexa.Presentation.Composition_ExecuteVisualCommands"))
        // Broadcast delivery and the adapter's main-looper handler both run on the main looper, so
        // idling finishes them before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun broadcastDirectiveRunsTheFirstHandlerTakingItAcksItAndRecordsItsUpl() {
        // The Other handler declines the composition namespace, so the visual adapter takes d1 and
        // calls showWidgets with it.
        send("d1", "Alexa.Presentation.Composition", """{"commands":[{"type":"SHOW"}]}""", blocking = true)

        assertEquals(listOf("d1"), shown)
        assertEquals(emptyList<String>(), handled)
        // A blocking directive that a handler took is acknowledged once, by its id.
        assertEquals(listOf("d1"), directiveClient.acknowledgedDirectiveIds)
        assertTrue(metricsClient.recorded.toString(),
            metricsClient.recorded.any { it.contains(".Visual.DirectiveExecutionStart=") })
        assertTrue(metricsClient.recorded.toString(),
            metricsClient.recorded.any { it.contains(".Visual.UPL=") })
    }

    /**
     * Traces four cases. "bad" reaches the adapter but shows nothing, yet it is acked. "free" is
     * shown but not acked, being non-blocking. "nobody" finds no handler and is neither run nor
     * acked. "other" is run and acked by the first handler.
     */
    @Test
    fun malformedPayloadIsStillAckedWhileUnhandledAndNonBlockingDirectivesAreNot() {
        send("bad", "Alexa.Presentation.Composition", "not json", blocking = true)
        send("free", "Alexa.Presentation.Composition", """{"commands":[{"type":"SHOW"}]}""", blocking = false)
        send("nobody", "Unknown", "{}", blocking = true)
        send("other", "Other", "{}", blocking = true)

        assertEquals(listOf("free"), shown)
        assertEquals(listOf("other"), handled)
        // Acks appear in send order.
        assertEquals(listOf("bad", "other"), directiveClient.acknowledgedDirectiveIds)
        // NO_UPL_RESULTS records no end point.
        assertEquals(2, metricsClient.recorded.count { it.contains(".UPL=") })
    }
}
