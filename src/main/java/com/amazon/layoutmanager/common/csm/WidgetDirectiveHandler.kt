package com.amazon.layoutmanager.common.csm

import amazon.speech.simclient.directive.DirectiveIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.amazon.layoutmanager.common.CoreAPI
import com.amazon.layoutmanager.common.metrics.upl.TransactionHandler
import com.amazon.layoutmanager.common.storage.WidgetDirectiveCache
import com.amazon.layoutmanager.common.utils.LogUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import org.apache.commons.lang.StringUtils

/**
 * A handler class for dealing with widget directives. Delegation is performed to determine the proper directive
 * structure and take the appropriate response action.
 */
object WidgetDirectiveHandler {
    private val TAG = "[com.amazon.widgets]" + WidgetDirectiveHandler::class.java.simpleName

    private val CORE_DIRECTIVES = listOf("CompositionRequest", "CompositionUpdateRequest")

    private var NAMESPACE_PRESENTATION_COMPOSITION = "Alexa.Presentation.Composition"

    /**
     * Processes a directive intent and executes it via the C++ API if the directive is supported. Directives that
     * cannot be processed are dropped and logged, but no exception is raised.
     *
     * @param intent The directive intent to route to the C++ layout manager.
     */
    fun handleDirective(intent: Intent) {
        // Captured before the try so the receive time is recorded even if handling fails;
        // elapsedRealtime keeps counting through deep sleep.
        val rcvTs = SystemClock.elapsedRealtime()
        try {
            handleDirectiveInternal(intent, rcvTs)
        } catch (exception: RuntimeException) {
            LogUtils.error(TAG, "Failed to handle directive:" + exception.message, exception)
        }
    }

    /**
     * Entry for broadcast directives. Until the core is initialised they wait in
     * [WidgetDirectiveCache], which hands them back here once the compositions are registered.
     */
    @JvmStatic
    fun handleDirective(context: Context, intent: Intent) {
        if (!CoreAPI.initialized()) {
            LogUtils.info(TAG, "Core not initialized, caching layout directive for later processing")
            WidgetDirectiveCache.push(context, intent)
            return
        }
        handleDirective(intent)
    }

    private fun handleDirectiveInternal(directiveIntent: Intent, rcvTs: Long) {
        // Only process Presentation Composition directives. All other directive attempts are blocked.
        if (!isCompositionDirective(directiveIntent)) {
            // Receiving the incorrect directive - log and drop.
            LogUtils.error(TAG, "Unable to reconstruct directive from null or invalid intent.")
            return
        }

        val fwdTs = SystemClock.uptimeMillis() //just before forwarding directive
        // Added before constructFakeDirective so the intent handed to
        // TransactionHandler.onIntentReceived already carries the receive time.
        directiveIntent.putExtra("appRcvElapsedRealtime", rcvTs)

        // Fast path for directive execution. Directly constructs a fake directive from the intent's properties,
        // and submits that directive to the C++ layer for execution.
        val fwdTs2 = SystemClock.uptimeMillis()//verifyLinkMs - ms time spent doing handleDirectiveInternal

        val fakeDirective = constructFakeDirective(directiveIntent)
        // isNotEmpty is false for null, so the non-null assertion below only runs on a non-empty
        // string.
        if (StringUtils.isNotEmpty(fakeDirective)) {
            LogUtils.info(TAG,"#KPI Sending directive to native: [ $fakeDirective ], threadId " + Thread.currentThread().id)
            val directive = fakeDirective!!
            CoreAPI.getInstance().executeDirective(directive)
            val fwdTs3 = SystemClock.uptimeMillis()//latencyMs - ms between 1st entry in handleDirectiveInternal and forwarding to native it
            LogUtils.info(
                TAG,
                "#KPI Execute directive complete. {" +
                        "action:${directiveIntent.action};" +
                        "threadId:${Thread.currentThread().id};" +
                        "verifyLinkMs:${fwdTs2 - fwdTs};" +
                        "latencyMs:${fwdTs3 - fwdTs}" +
                        "}"
            )
        } else {
            // Unable to forward directive. Log and drop.
            LogUtils.warning(TAG, "Unable to route directive to native layer.")
        }
    }

    private fun isCompositionDirective(
        directiveIntent: Intent?
    ) : Boolean {
        // Substring match on the action, not equality. A null intent or null action yields false.
        return directiveIntent?.action?.contains(NAMESPACE_PRESENTATION_COMPOSITION) ?: false
    }

    private fun isCompositionRequestDirective(
        directiveIntent: Intent?
    ) : Boolean {
        if (directiveIntent?.action == null) {
            return false
        }

        for (validCompositionDirective in CORE_DIRECTIVES) {
            if (directiveIntent?.action?.contains(validCompositionDirective) == true) {
                return true
            }
        }

        return false
    }

    /**
     * Returns null for an empty action, a non-composition action, or an action matching zero or
     * several CORE_DIRECTIVES. Otherwise returns JSON of a header plus the payload.
     */
    private fun constructFakeDirective(directiveIntent: Intent): String? {
        val directiveAction = directiveIntent.action
        if (directiveAction.isNullOrEmpty()) {
            LogUtils.error(TAG, "Unable to reconstruct directive from empty action.")
            return null
        } else if (!directiveAction.contains(NAMESPACE_PRESENTATION_COMPOSITION)) {
            LogUtils.error(TAG, "Action is not $NAMESPACE_PRESENTATION_COMPOSITION, cannot construct fake directive.")
            return null
        }

        val forwardedDirective = DirectiveIntent.fromIntent(directiveIntent)

        // Exactly one match is required. "CompositionUpdateRequest" does not contain
        // "CompositionRequest", so each core name matches on its own.
        val matchingActions = filterAction(directiveAction, CORE_DIRECTIVES)
        if (matchingActions.size != 1) {
            if (matchingActions.isEmpty()) {
                LogUtils.error(TAG, "Unsupported action for converting to fake directive.")
            } else {
                LogUtils.error(TAG, "Multiple directive matches, too ambiguous for converting to a fake directive.")
            }

            return null
        }

        // Construct the mock header based on the matched directive action.
        val header = FakeHeader(NAMESPACE_PRESENTATION_COMPOSITION, matchingActions[0], forwardedDirective.instance)

        // Construct the directive with the header and detected payload.
        val gson = GsonBuilder().disableHtmlEscaping().create()
        // A payload that is not a JSON object makes this or the next line throw, and
        // handleDirective drops the directive. The Gson used by this method has HTML escaping off,
        // so characters like < and & stay literal in the output.
        val payloadJson = gson.fromJson(forwardedDirective.payload, JsonObject::class.java)
        // The instance id goes into the payload as well as the header.
        payloadJson.asJsonObject.addProperty("instanceId", forwardedDirective.instance)

        // UPL recording is best effort. Without a TransactionHandler the directive is still built
        // and sent.
        val uplRecorderManager = TransactionHandler.getInstance()
        if (uplRecorderManager == null) {
            LogUtils.error(TAG, "Failed to record UPL leg, UPLRecorderManager is not initialized.")
        } else {
            uplRecorderManager.onIntentReceived(directiveIntent, System.currentTimeMillis())
        }

        val fakeDirective = FakeDirective(header, payloadJson)

        // Return a gson built directive for forwarding.
        return gson.toJson(fakeDirective)    }

    /**
     * A naive string matcher to determine which actions in the filter are present in the action.
     *
     * @return The list of actions from the filter which are found in the action.
     */
    private fun filterAction(
        actionToMatch: String,
        actionFilter: List<String>
    ): List<String> {
        // Results follow the order of the filter list. A name repeated in the filter is reported
        // once per occurrence.
        val matchingActions: MutableList<String> = mutableListOf()
        for (filteredAction in actionFilter) {
            if (actionToMatch.contains(filteredAction)) {
                matchingActions.add(filteredAction)
            }
        }

        return matchingActions
    }
}
