/*
 * Tracks in-flight UPL metric requests for layout manager transactions, keeping cloud and local
 * requests in two concurrent maps keyed by request token plus request type. A transaction enters
 * through initializeUplRequest, which routes it by request type, and updateLocalUplRequest can
 * move a local request's entry into the cloud map under a new type. Segments and errors go to the
 * matching request, or to every open request when none matches. A handler thread removes and
 * finalizes any request still mapped 35 seconds after it was added, and finish finalizes
 * everything and stops that thread.
 */
package com.amazon.layoutmanager.common.metrics.upl

import amazon.speech.simclient.metrics.MetricsClient

import android.content.Context
import android.os.Handler
import android.os.HandlerThread

import com.amazon.layoutmanager.common.Transaction
import com.amazon.layoutmanager.common.metrics.upl.entry.RequestEntry
import com.amazon.layoutmanager.common.metrics.upl.request.CloudRequest
import com.amazon.layoutmanager.common.metrics.upl.request.LocalRequest
import com.amazon.layoutmanager.common.metrics.upl.request.Request
import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.utils.LogUtils
import com.google.common.base.Strings

import java.util.concurrent.ConcurrentHashMap

import org.json.JSONException
import org.json.JSONObject

/**
 * Singleton responsible for managing UPL requests across cloud requests and local requests.
 */
class UplRecorderManager(
        var metricsClient: MetricsClient
) {
    /**
     * Keyed by getKey, so the same token under two request types gives two separate entries. The
     * map is sized for 64 entries with a concurrency level of 8.
     */
    private val cloudRequests = ConcurrentHashMap<String, Request>(MAP_INIT_SIZE, MAP_LOAD_FACTOR, MAP_CONCURRENCY)
    private val localRequests = ConcurrentHashMap<String, Request>(MAP_INIT_SIZE, MAP_LOAD_FACTOR, MAP_CONCURRENCY)
    /**
     * Runs the delayed timeout callbacks off the caller's thread.
     */
    private val timeoutThread = HandlerThread("uplTimeoutThread")
    private val timeoutQueue: Handler

    /**
     * The thread must be started before the Handler is built, because HandlerThread.getLooper
     * returns null for a thread that was never started.
     */
    init {
        timeoutThread.start()
        timeoutQueue = Handler(timeoutThread.looper)
    }

    /**
     * Finalizes every open request with DESTROYED, then stops the timeout thread. quitSafely lets
     * messages already due run and discards later ones. Called through the companion's destroy.
     */
    fun finish() {
        cloudRequests.values.forEach {
            it.entry.prematurelyFinalize(RequestError.DESTROYED)
        }
        localRequests.values.forEach {
            it.entry.prematurelyFinalize(RequestError.DESTROYED)
        }
        timeoutThread.quitSafely()
        timeoutQueue.removeCallbacksAndMessages(null)
    }

    /**
     * Check and potentially initialize a new UPL metrics recorder for a new layout manager request
     */
    fun initializeUplRequest(transaction: Transaction) {
        // Request types outside both groups get no recorder at all.
        when (transaction.requestType) {
            Transaction.RequestType.CompositionUpdateRequest,
            Transaction.RequestType.AsyncUpdate,
            Transaction.RequestType.DefaultInit,
            Transaction.RequestType.RenderFailed ->
                initializeCloudUplRequest(transaction)
            Transaction.RequestType.LocalRender,
            Transaction.RequestType.LocalMove,
            Transaction.RequestType.LocalUpdate,
            Transaction.RequestType.LocalRemove,
            Transaction.RequestType.Init ->
                initializeLocalUplRequest(transaction)
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Update a local request with a known cloud transaction
     */
    fun updateLocalUplRequest(
        oldTransaction: Transaction,
        newTransaction: Transaction,
        newRequestType: Transaction.RequestType
    ) {
        // Only a local request can be promoted, so an old transaction with a cloud type is
        // rejected.
        if (oldTransaction.requestType == Transaction.RequestType.CompositionUpdateRequest ||
                oldTransaction.requestType == Transaction.RequestType.AsyncUpdate ||
                oldTransaction.requestType == Transaction.RequestType.DefaultInit ||
                oldTransaction.requestType == Transaction.RequestType.RenderFailed
        ) {
            LogUtils.error(
                    this,
                    "Cannot update a cloud request oldTransaction=$oldTransaction newTransaction=" +
                            "$newTransaction newRequestType=$newRequestType"
            )
            return
        }

        // The new transaction must not carry a local type either, since it becomes the cloud side.
        if (newTransaction.requestType == Transaction.RequestType.Init ||
                newTransaction.requestType == Transaction.RequestType.LocalRemove ||
                newTransaction.requestType == Transaction.RequestType.LocalUpdate ||
                newTransaction.requestType == Transaction.RequestType.LocalMove ||
                newTransaction.requestType == Transaction.RequestType.LocalRender
        ) {
            LogUtils.error(
                    this,
                    "Cannot update a cloud request with a local request oldTransaction=" +
                            "$oldTransaction newTransaction=$newTransaction newRequestType=$newRequestType"
            )
            return
        }

        // The lookup uses the old transaction's token and type. For example, token abc with
        // LocalUpdate gives key abc+LocalUpdate.
        val requestToken = getKey(oldTransaction)
        val existingRequest = localRequests[requestToken]
        if (existingRequest != null) {
            val existingTransaction = existingRequest.transaction
            if (existingTransaction != null) {
                existingTransaction.update(newTransaction)
            } else {
                LogUtils.warning(this, "Couldn't update transaction because it is null")
            }
            // The type is set before initializeCloudUplRequest so the cloud key is built from the
            // new type. The existing entry is handed to the new cloud request.
            newTransaction.requestType = newRequestType
            initializeCloudUplRequest(newTransaction, existingRequest.entry)
            // The local request is removed even when initializeCloudUplRequest returned early
            // because of a null recorder or an existing key.
            localRequests.remove(requestToken)
        } else {
            LogUtils.error(
               this,
               "Could not find existing local transaction oldTransaction=$oldTransaction newTransaction=" +
                       "$newTransaction newRequestType=$newRequestType"
            )
        }
    }

    /**
     * Create a new metrics recorder for this request if it can be properly identified as a new cloud request that
     * originated from the layout manager
     */
    private fun initializeCloudUplRequest(transaction: Transaction, entry: RequestEntry? = null) {
        val metricsRecorder = transaction.uplRecorder
        if (metricsRecorder == null) {
            LogUtils.error(this, "Cannot initializeCloudUplRequest, uplRecorder is null transaction=$transaction")
            return
        }

        val requestToken = getKey(transaction)
        // A second call with the same token and type keeps the first request and posts no further
        // timeout.
        val existingRequest = cloudRequests[requestToken]
        if (existingRequest != null) {
            LogUtils.info(this, "Cannot initializeCloudUplRequest, request already exists transaction=$transaction")
            return
        }

        val request = CloudRequest(transaction, metricsRecorder, entry)
        // When the request finalizes, it removes itself from the map, so the later timeout
        // callback finds nothing.
        request.setOnFinalize {
            cloudRequests.remove(requestToken)
            LogUtils.debug(this, "Removed request requestToken=$requestToken;request=$request")
        }
        cloudRequests[requestToken] = request
        // After 35 seconds the request is finalized as TIMED_OUT only if remove still finds it. A
        // null result means it already finished.
        timeoutQueue.postDelayed(
            {
                val timeoutRequest = cloudRequests.remove(requestToken)
                if (timeoutRequest != null) {
                    LogUtils.info(this, "Timing out request requestToken=$requestToken;request=$timeoutRequest")
                    timeoutRequest.entry.prematurelyFinalize(RequestError.TIMED_OUT)
                }
            }, TIMEOUT)

        LogUtils.debug(
            this,
            "initializeCloudUPLRequest requestToken=$requestToken;transaction=$transaction;" +
                    "active=${cloudRequests.size}; requestType=${transaction.requestType}"
        )
    }

    private fun initializeLocalUplRequest(transaction: Transaction) {
        val requestToken = getKey(transaction)
        val existingRequest = localRequests[requestToken]
        if (existingRequest != null) {
            LogUtils.debug(this, "updateLocalUplRequest transaction=$transaction")
            val existingTransaction = existingRequest.transaction
            if (existingTransaction != null) {
                existingTransaction.update(transaction)
            } else {
                LogUtils.warning(this, "Couldn't update transaction because it is null")
            }
            return
        } else {
            LogUtils.debug(
                this,
                "initializeLocalUplRequest transaction=$transaction; requestType=${transaction.requestType}"
            )
        }

        // LocalMove passes CoreProcessed for both segment arguments, and the other local types
        // pass DisplayComplete.
        val request = when (transaction.requestType) {
            Transaction.RequestType.LocalMove ->
                LocalRequest(metricsClient, transaction, Segment.CoreProcessed, Segment.CoreProcessed)
            Transaction.RequestType.Init,
            Transaction.RequestType.LocalRender,
            Transaction.RequestType.LocalUpdate,
            Transaction.RequestType.LocalRemove ->
                LocalRequest(metricsClient, transaction, Segment.DisplayComplete, Segment.DisplayComplete)
            else -> return // unexpected request type
        }
        request.setOnFinalize {
            localRequests.remove(requestToken)
            LogUtils.info(
                this,
                "Removed request transaction=$transaction;requestToken=${transaction.requestToken}" +
                        ";requestType=${transaction.requestType};request=$request"
            )
        }
        localRequests[requestToken] = request
        timeoutQueue.postDelayed(
            {
                // On ConcurrentHashMap, contains tests values, so this goes ahead only while this
                // exact request object is still stored, not a newer one stored under the same key.
                if (localRequests.contains(request)) {
                    val timeoutRequest = localRequests.remove(requestToken)
                    if (timeoutRequest != null) {
                        LogUtils.info(this, "Timing out request transaction=${transaction.toString()};request=$timeoutRequest")
                        timeoutRequest.entry.prematurelyFinalize(RequestError.TIMED_OUT)
                    }
                }
            }, TIMEOUT)
    }

    /**
     * Finalize the cloud request matching the payload's token when the event is a runtime error
     */
    fun checkSendEvent(headerName: String, payload: String) {
        // This cheap text check skips JSON parsing for payloads that cannot hold the token.
        if (!payload.contains("requestToken")) {
            return
        }

        // A payload that isn't valid JSON parses as an empty object. The lookup then returns the
        // empty default, and the method exits.
        val requestToken = Parsed(payload).getString("requestToken", "")
        if (Strings.isNullOrEmpty(requestToken)) {
            return
        }

        // The payload carries only a token, not a type, so each cloud type is tried in this order
        // and the first mapped key wins. For example, abc+CompositionUpdateRequest is checked
        // before abc+AsyncUpdate.
        val request = listOf(
                Transaction.RequestType.CompositionUpdateRequest,
                Transaction.RequestType.AsyncUpdate,
                Transaction.RequestType.DefaultInit,
                Transaction.RequestType.RenderFailed
        ).firstNotNullOfOrNull { cloudRequests[getKey(requestToken, it)] }
        if (request != null) {
            // A matching request under any other header is left untouched.
            if (headerName == RESPONSE_RUNTIME_ERROR) {
                request.entry.prematurelyFinalize(RequestError.RUNTIME_ERROR)
            }
        } else {
            if (requestToken != "null") {
                LogUtils.warning(
                    this,
                    "checkSendEvent no UPLRecorder for token $requestToken in $headerName"
                )
            }
        }
    }

    /**
     * Adds the segment timestamp to every open cloud and local request.
     */
    fun recordSegment(segment: Segment, timestamp: Long, widget: Widget? = null) {
        LogUtils.debug(this, "Recording segment for all requests segment=$segment;timestamp=$timestamp;widgetId=${widget?.id}")

        cloudRequests.values.forEach {
            it.entry.addSegmentTimestamp(segment, timestamp, widget)
        }

        localRequests.values.forEach {
            it.entry.addSegmentTimestamp(segment, timestamp, widget)
        }
    }

    /**
     * Tries the cloud request for this transaction first, then the local one. Only when neither
     * exists does the segment go to all requests.
     */
    fun recordSegment(transaction: Transaction, segment: Segment, timestamp: Long, widget: Widget? = null) {
        LogUtils.debug(this, "Attempting to record segment for matching request transaction=$transaction;segment=$segment;timestamp=$timestamp;widgetId=${widget?.id}")

        val cloudToken = transaction.requestToken
        // The cloud lookup is skipped for a null token, but the local lookup still runs with a key
        // such as null+LocalRender.
        if (cloudToken != null) {
            cloudRequests[getKey(transaction)]?.let {
                // The cloud entry is given this transaction before the timestamp is added.
                it.entry.setTransaction(transaction)
                it.entry.addSegmentTimestamp(segment, timestamp, widget)
                // This return exits recordSegment itself, not just the let block, so the later
                // lookups are skipped.
                return
            }
        }

        localRequests[getKey(transaction)]?.let {
            it.entry.addSegmentTimestamp(segment, timestamp, widget)
            return
        }

        recordSegment(segment, timestamp, widget)
    }

    /**
     * Finalizes every open cloud and local request with the given error and widget.
     */
    fun finalize(error: RequestError, widget: Widget? = null) {
        LogUtils.debug(this, "Finalizing all requests error=$error;widgetId=${widget?.id}")
        cloudRequests.values.forEach {
            it.entry.prematurelyFinalize(error, widget)
        }
        localRequests.values.forEach {
            it.entry.prematurelyFinalize(error, widget)
        }
    }

    /**
     * Uses the same cloud-then-local-then-all routing as recordSegment, but finalizes instead of
     * adding a timestamp.
     */
    fun finalize(transaction: Transaction, error: RequestError, widget: Widget? = null) {
        LogUtils.debug(this, "Attempting to finalize matching request transaction=$transaction;error=$error;widgetId=${widget?.id}")

        val cloudToken = transaction.requestToken
        if (cloudToken != null) {
            cloudRequests[getKey(transaction)]?.let {
                it.entry.setTransaction(transaction)
                it.entry.prematurelyFinalize(error, widget)
                return
            }
        }

        localRequests[getKey(transaction)]?.let {
            it.entry.prematurelyFinalize(error, widget)
            return
        }

        finalize(error, widget)
    }

    private fun getKey(transaction: Transaction): String =
        getKey(transaction.requestToken, transaction.requestType)

    /**
     * Joins token and type with a plus sign. For example, abc and LocalMove give abc+LocalMove,
     * and a null token becomes the text null.
     */
    private fun getKey(requestToken: String?, requestType: Transaction.RequestType): String {
        return "$requestToken+$requestType"
    }

    /**
     * Wraps payload parsing so malformed JSON yields an empty object instead of an exception.
     */
    class Parsed(payload: String) {
        var mParsed: JSONObject? = try {
            JSONObject(payload)
        } catch (e: JSONException) {
            LogUtils.info(this, "Parse error in payload $payload, " + e.message)
            JSONObject()
        }

        /**
         * Returns defVal when JSONObject.getString throws, for example when the field is missing.
         */
        fun getString(field: String?, defVal: String): String {
            var res = defVal
            try {
                res = mParsed!!.getString(field)
            } catch (_: JSONException) {}
            return res
        }
    }

    companion object {
        const val PROGRAM_NAME = "MultiModal"
        const val APPLICATION_NAME = "Widgets"
        /**
         * Evaluates to MultiModal-Widgets.
         */
        val WIDGETS_DOMAIN = "$PROGRAM_NAME-$APPLICATION_NAME"

        private const val RESPONSE_RUNTIME_ERROR = "RuntimeError"
        private const val MAP_INIT_SIZE = 64
        private const val MAP_LOAD_FACTOR = 0.75f
        private const val MAP_CONCURRENCY = 8
        /**
         * Milliseconds before an unfinished request is timed out, which is 35 seconds.
         */
        private const val TIMEOUT = 35000L

        /**
         * Holds the shared manager. It is null before initialize and after destroy.
         */
        var instance: UplRecorderManager? = null

        /**
         * Creates the manager only once. Later calls keep the first instance and ignore the new
         * context.
         */
        fun initialize(context: Context) {
            if (instance == null)  {
                instance =  UplRecorderManager(
                    MetricsClient(context, PROGRAM_NAME, APPLICATION_NAME)
                )
            }
        }

        /**
         * Finishes all open requests before clearing the instance, so a later initialize builds a
         * fresh manager.
         */
        fun destroy() {
            instance?.finish()
            instance = null
        }
    }
}
