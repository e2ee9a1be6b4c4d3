package com.amazon.layoutmanager.common.metrics.upl

import amazon.speech.simclient.directive.Directive
import amazon.speech.simclient.directive.DirectiveIntent
import amazon.speech.simclient.metrics.upl.UPLRecorder

import android.content.Intent

import com.amazon.layoutmanager.common.Transaction
import com.amazon.layoutmanager.common.metrics.MetricsProvider
import com.amazon.layoutmanager.common.utils.LogUtils
import com.google.common.base.Strings
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

/**
 * Reports metrics via UPL
 */
class TransactionHandler
/**
 * @param metricsProvider Handle to metricsClient
 */
(
        /** Handle to the metricsClient  */
        private val metricsProvider: MetricsProvider) {

    /** Stores the UPL recorder hashed by transaction request token  */
    private val uplRecorderMap: MutableMap<String, UPLRecorder> = LinkedHashMap()

    /** Stores the timestamp that directive was received for a transaction with given request token.  */
    private val received: HashMap<String, Long>

    // Only recorders are dropped; pending received timestamps go away only with the instance
    // itself.
    private fun destroy() {
        uplRecorderMap.clear()
    }

    /**
     * Creates a UPL recorder for the given [Intent]
     * @param intent The intent to create a UPL recorder for
     * @param timestamp The timestamp when the intent was received
     */
    fun onIntentReceived(intent: Intent, timestamp: Long = System.currentTimeMillis()) {
        // The intent is mutated in place, so the caller sees every extra added below.
        val directive = DirectiveIntent.fromIntent(intent)
        // Always overwrites any namespace the sender supplied with the directive name.
        intent.putExtra("namespace", directive.name)

        /*
         * Default intent_name to the directive name
         */if (Strings.isNullOrEmpty(intent.getStringExtra("intent_name"))) {
            intent.putExtra("intent_name", directive.name)
        }

        /*
         * Default interaction_label to the directive name
         */if (Strings.isNullOrEmpty(intent.getStringExtra("interaction_label"))) {
            intent.putExtra("interaction_label", directive.name)
        }

        /*
         * If the sender does not include the metrics program name in the
         * extra(s) of the intent, then we just use the service name of the metrics provider.
         */if (Strings.isNullOrEmpty(intent.getStringExtra("metrics_program_name"))) {
            LogUtils.debug(this, "createUplRecorder intent missing metrics program name, will use " + metricsProvider.serviceName)
            intent.putExtra("metrics_program_name", metricsProvider.serviceName)
        }
        // Built after the defaults above so the recorder reads the completed extras. If no token
        // is found below, this recorder is discarded.
        val newUplRecorder = UPLRecorder.createRecorder(intent, metricsProvider.metricsClient)
        val requestToken = getRequestToken(directive)
        if (requestToken == null) {
            LogUtils.error(this, "Failed to parse requestToken from intent, can't create UPLRecorder")
            return
        }
        LogUtils.debug(this, "Creating UPLRecorder for requestToken=$requestToken")
        // A repeated token replaces the earlier recorder, so only the latest one receives
        // segments.
        uplRecorderMap[requestToken] = newUplRecorder

        /* log received timestamp */recordSegment(requestToken, "DirectiveReceived", timestamp)
        // Kept until onTransactionProcessed consumes it for the same token.
        received[requestToken] = timestamp
    }

    /**
     * Attaches UPL recorder to [Transaction] to be used later to record timestamps
     * @param transaction the [Transaction] to attach UPL recorder to
     */
    fun onTransactionProcessed(transaction: Transaction, timestamp: Long = System.currentTimeMillis()): Transaction {
        // A tokened transaction uses the recorder stored at intent time. One without a token goes
        // to UplRecorderManager instead.
        val requestToken = transaction.requestToken
        if (requestToken != null) {
            // look for this Transaction's uplRecorder, using the Transaction requestToken
            val uplRecorder = uplRecorderMap[requestToken]
            // The transaction is returned unchanged and any received timestamp for this token
            // stays in the map.
            if (uplRecorder == null) {
                LogUtils.debug(this, "Did not find uplRecorder matching Transaction with requestToken=" + transaction.requestToken)
                return transaction
            }

            /* assign the recorder */transaction.uplRecorder = uplRecorder

            // log Segment CoreProcessed
            recordSegment(requestToken, "CoreProcessed", timestamp)
            // Removed so each token's received time is handed over at most once.
            val rcvTime = received.remove(requestToken)
            if (rcvTime != null) {
                transaction.directiveReceived = rcvTime
            }

            /* set the Transaction.coreProcessed value */transaction.coreProcessed = timestamp

            // remove the entry keyed by requestToken, it has been saved within the Transaction
            uplRecorderMap.remove(requestToken)
        } else {
            LogUtils.debug(this, "Transaction has no request token, recording local segment. transactionType=" + transaction.requestType)
            // Uses the manager's own clock, not the timestamp argument. Nothing is recorded when
            // no manager instance exists.
            val recorderManager = UplRecorderManager.instance
            if (recorderManager != null) {
                recorderManager.recordSegment(transaction, Segment.CoreProcessed, UplUtils.getCurrentTimestamp())
            }
        }
        return transaction
    }

    /**
     * Records a specified segment and timestamp to the given UPL recorder.
     *
     * @param requestToken The request token of the transaction, used to query the UPL recorder
     * @param metricName Describes the reported segment.
     * @param timestamp The timestamp to be reported.
     */
    private fun recordSegment(requestToken: String, metricName: String, timestamp: Long) {
        LogUtils.debug(this, "recordSegment; metricName=$metricName; requestToken=$requestToken; timestamp=$timestamp")
        val recorder = uplRecorderMap[requestToken]
        if (recorder == null) {
            LogUtils.error(this, "Tried to record UPL for a request token that doesn't exist; requestToken=$requestToken")
            return
        }
        // Only IllegalArgumentException is caught, so a rejected segment is logged without
        // aborting intent or transaction handling.
        try {
            recorder.recordDeviceProcessingSegment(
                    metricName,
                    timestamp,
                    UPLRecorder.UplType.Visual)
        } catch (e: IllegalArgumentException) {
            LogUtils.error(this, "recordUplSegment failed "
                    + "requestToken=" + requestToken + ";"
                    + "metric=" + metricName + ";"
                    + "ts=" + timestamp + ";"
                    + "error=" + e.message)
        }
    }

    /**
     * Get the request token from the payload data of the directive.
     * Empty tokens and the literal string "null" are treated as missing.
     */
    private fun getRequestToken(directive: Directive): String? {
        var requestToken: String? = null
        val gson = GsonBuilder().disableHtmlEscaping().create()
        val params: JsonObject = gson.fromJson(directive.payload, JsonObject::class.java)
        val jsonElem = params["requestToken"]
        if (jsonElem != null) {
            try {
                // throws ClassCastException, IllegalStateException & UnsupportedOperationException
                requestToken = jsonElem.asString
                // A token of "" or the literal string "null" counts as absent, so no recorder is
                // stored for it.
                if (Strings.isNullOrEmpty(requestToken) || requestToken == "null") {
                    requestToken = null
                }
            } catch (e: IllegalStateException) {
                LogUtils.error(this, "getRcvToken failed, invalid type " + e.message)
            } catch (e: ClassCastException) {
                LogUtils.error(this, "getRcvToken failed, invalid type " + e.message)
            } catch (e: UnsupportedOperationException) {
                LogUtils.error(this, "getRcvToken failed, invalid type " + e.message)
            }
        }
        return requestToken
    }

    companion object {
        /**
         * UPL programName associated with layout manager.
         */
        const val PROGRAM_NAME = "MultiModal"

        /**
         * UPL applicationName (application group) associated with layout manager.
         */
        const val APPLICATION_NAME = "Widgets"

        /** Current [TransactionHandler] instance  */
        private var instance: TransactionHandler? = null

        fun getInstance(): TransactionHandler? = instance

        /**
         * Replaces the current instance with a new one, destroying the old one.
         *
         * @param metricsProvider Metrics provider used to create UPL recorders
         */
        fun initialize(metricsProvider: MetricsProvider) {
            // can only have one instance
            val reporter = instance
            // The old instance's recorders are cleared before it is replaced.
            reporter?.destroy()
            instance = null
            instance = TransactionHandler(metricsProvider)
        }

        /**
         * Clean up.
         */
        fun destroy() {
            val reporter = instance
            reporter?.destroy()
            instance = null
        }
    }

    init {
        // Starts empty and is filled by onIntentReceived.
        received = HashMap()
    }
}
