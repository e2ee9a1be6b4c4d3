package com.amazon.layoutmanager.common.csm

import amazon.speech.simclient.common.ServiceConnectionManager
import amazon.speech.simclient.devicestate.AlexaEntity
import amazon.speech.simclient.devicestate.DeviceStateClient
import amazon.speech.simclient.devicestate.EntityType
import amazon.speech.simclient.event.EventClient
import amazon.speech.simclient.event.EventMetadata
import amazon.speech.simclient.event.EventResult
import amazon.speech.simclient.event.EventStatusCallback

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.util.Log

import com.amazon.layoutmanager.common.metrics.minerva.MinervaMetricsHelper
import com.amazon.layoutmanager.common.utils.LogUtils

import org.json.JSONArray
import org.json.JSONObject

/**
 * Class for sending events from the widget service to the Sim layer
 * Defines the respective widget allow list during initialization. In addition, composition reports
 * with a well defined composition ID, but a null revision will be resent at set intervals unless a
 * more recent composition with valid revision is submitted.
 *
 * @property eventClient the Sim event client object used for sending events
 * @property deviceStateClient the [DeviceStateClient] used for passing the allow list to the CSM
 * @property allowList the allow list of entities the widgets enroll for
 * @property compReportRunnables the map data structure used to cancel composition [RetryRunnable]s
 * @property submitAllowListRunnable the [RetryRunnable] used to resubmit the enrollment info to the CSM
 */
class SimEventSender private constructor(
    context: Context,
    private val deviceStateClient: DeviceStateClient,
    private val compReportRunnables: HashMap<String, RetryRunnable>,
    private val submitAllowListRunnable: RetryRunnable,
    private val simEventQueue: SimEventQueue,
    private val eventClient: EventClient
) {
    constructor(context: Context) : this(
        context,
        DeviceStateClient(context),
        HashMap<String, RetryRunnable>(),
        RetryRunnable(),
        SimEventQueue(),
        EventClient(context)
    )

    private val allowList: List<AlexaEntity>
    private val thread: HandlerThread
    private val handler: Handler
    private var connectionCallback: ServiceConnectionManager.Callback? = null

    companion object {
        /**
         * Log tag with the shared widgets prefix, for example
         * "[com.amazon.widgets]SimEventSender".
         */
        private val TAG = "[com.amazon.widgets]${SimEventSender::class.java.simpleName}"

        const val INTENT_APP_RECEIVED_ELAPSED_REALTIME = "appRcvElapsedRealtime"

        private const val CLIENT_NAME = "Widgets"
        const val COMPOSITION_REPORT_NAME = "CompositionReport"
        const val COMPOSITION_NULL_REVISION = "00000000-0000-0000-0000-000000000000"
    }

    init {
        allowList = listOf(
            // Presentation
            AlexaEntity("Alexa.Presentation.Composition", "*", EntityType.DIRECTIVE),
            AlexaEntity("Alexa.Presentation.Composition", "*", EntityType.EVENT),
            // Gallery
            AlexaEntity("Alexa.DataStore.PackageManager", "InstallPackage", EntityType.DIRECTIVE),
            AlexaEntity("Alexa.DataStore", "ExecuteCommands", EntityType.DIRECTIVE),
            AlexaEntity("Alexa.DataStore", "ExecuteModuleCommands", EntityType.DIRECTIVE),
            AlexaEntity("Alexa.DataStore", "ExecutionError", EntityType.EVENT),
        )
        // The queue is initialised before anything below can enqueue onto it.
        simEventQueue.init(context)
        // Initialize the handler that will manage the queuing of composition report requests.
        thread = HandlerThread("Event")
        // The thread must be started first, because its looper is null until then.
        thread.start()
        val looper = thread.looper
        // The handler must be assigned before the enrollment call below, which hands it to the
        // allow-list runnable.
        handler = Handler(looper)
        // Perform an initial enrollment.
        submitEnrollmentAllowlist()
    }

    /**
     * Submit the allow list to the CSM.
     */
    fun submitEnrollmentAllowlist() {
        LogUtils.info(this, "Submit enrollment allow list of size " + allowList.size)

        // The same shared runnable is re-initialised on every call rather than a new one being
        // created.
        submitAllowListRunnable.init(
            AllowListCallback(
                submitAllowListRunnable,
                deviceStateClient,
                allowList,
                CLIENT_NAME
            ), handler
        )

        // In the situation where we detect the connection to CSM is bound,
        // we should run the submit allow list runnable.
        connectionCallback?.let { deviceStateClient.serviceConnectionManager?.removeCallback(it) }
        val callback = object : ServiceConnectionManager.Callback {
            // Reruns the allow-list submission each time the CSM connection is established. If
            // there is no serviceConnectionManager, no callback is registered.
            override fun onServiceConnected() {
                submitAllowListRunnable.run()
            }
        }
        connectionCallback = callback
        deviceStateClient.serviceConnectionManager?.addCallback(callback)
    }

    /**
     * Queues the event for sending; composition reports are handed to [sendCompositionReport].
     */
    @JvmOverloads
    fun sendEvent(
        eventMetadata: EventMetadata,
        payload: String,
        eventStatusCallback: EventStatusCallback = DefaultEventStatusCallback(eventMetadata)
    ) {
        // Only events named exactly "CompositionReport" take the composition path; every other
        // event is queued directly.
        if (eventMetadata.name == COMPOSITION_REPORT_NAME) {
            sendCompositionReport(eventMetadata, payload, eventStatusCallback)
        } else {
            simEventQueue.enqueue(initRunnable(eventMetadata, payload, eventStatusCallback))
        }
    }

    /**
     * The queue is finished before the thread quits. quitSafely still runs messages that are
     * already due, and later posts to the handler are dropped.
     */
    fun destroy() {
        connectionCallback?.let { deviceStateClient.serviceConnectionManager?.removeCallback(it) }
        connectionCallback = null
        simEventQueue.finish()
        thread.quitSafely()
        // Cancel probes for null-revision composition reports.
        compReportRunnables.clear()
    }

    /**
     * Wrapper method to check for a null revision inside of the composition report request and
     * submit a sender appropriate action.
     */
    private fun sendCompositionReport(
        eventMetadata: EventMetadata,
        payload: String,
        callback: EventStatusCallback
    ) {
        LogUtils.debug(this, "Sending composition report $payload")
        val compositionId = getCompositionId(payload)
        // A report without a composition id is dropped after logging, and its callback is never
        // invoked.
        if (compositionId == null) {
            LogUtils.error(this, "Composition report doesn't include composition id $payload")
            return
        }
        if (isNullRevisionCompositionReport(payload)) {
            // Only one null-revision report per composition id is queued. Repeats are logged and
            // ignored while the id stays in the map, which lasts until destroy().
            if (!compReportRunnables.containsKey(compositionId)) {
                val runnable = initRunnable(eventMetadata, payload, callback)
                compReportRunnables[compositionId] = runnable
                simEventQueue.enqueue(runnable)
                MinervaMetricsHelper.recordCommonCounterMetric("composition_null_id_sent")
            } else {
                Log.i(
                    TAG,
                    "Attempted to initialize a retrying runnable for a null composition report more than once."
                )
            }
        } else {
            // Another composition has been received, execution can stop probing at this point.
            LogUtils.info(this, "Sending a non-null CompositionReport. Cancelling retries and sending.")
            // Stops the retries of the earlier null-revision report for this id. The map entry is
            // kept, so a later null-revision report with the same id is still ignored.
            compReportRunnables[compositionId]?.reset()
            simEventQueue.enqueue(initRunnable(eventMetadata, payload, callback))
        }
    }

    /**
     * Every send gets a fresh RetryRunnable bound to this sender's handler thread.
     */
    private fun initRunnable(eventMetadata: EventMetadata, payload: String, callback: EventStatusCallback): RetryRunnable {
        val retryRunnable = RetryRunnable()
        retryRunnable.init(EventCallback(retryRunnable, eventClient, eventMetadata, payload, callback), handler)
        return retryRunnable
    }

    /**
     * Only the first composition is read. For {"compositions":[{"id":"a"}]} this returns "a".
     * Malformed JSON throws JSONException out to the caller of sendEvent, as does a "compositions"
     * value that is not an array.
     */
    private fun getCompositionId(payload: String): String? {
        val payloadJson = JSONObject(payload)
        if (!payloadJson.has("compositions")) {
            LogUtils.error(this, "Could not parse compositions")
            return null
        }
        val compositions = payloadJson.getJSONArray("compositions")
        // isNull(0) is true both for an empty array and for a JSON null in the first slot.
        if (compositions.isNull(0)) {
            LogUtils.error(this, "Compositions list is empty")
            return null
        }
        val composition = compositions.getJSONObject(0)
        if (!composition.has("id")) {
            LogUtils.error(this, "Could not parse composition id")
            return null
        }
        return composition.getString("id")
    }

    /**
     * @return [Boolean] Whether this composition report carries the null revision number.
     */
    private fun isNullRevisionCompositionReport(payload: String): Boolean {
        // This is a plain substring test over the whole payload, so the all-zero UUID matches
        // wherever it appears, not just in a revision field.
        return payload.contains(COMPOSITION_NULL_REVISION)
    }

    /**
     * Used when sendEvent is called without a callback. It only logs the result and never retries.
     */
    class DefaultEventStatusCallback(private val mEventMetadata: EventMetadata) : EventStatusCallback {
        override fun onResult(eventResult: EventResult) {
            when (eventResult) {
                EventResult.SUCCESS, EventResult.SUCCESS_NO_CONTENT -> LogUtils.info(
                    this,
                    "Sent event successfully. $mEventMetadata"
                )

                else -> LogUtils.warning(
                    this,
                    "Event send failed. Error Code: " + eventResult +
                        ", Event metadata: " + mEventMetadata
                )
            }
        }

    }
}
