package com.amazon.layoutmanager.common.apl.service

import amazon.speech.simclient.display.AlexaWindowInstanceUpdateCallback
import amazon.speech.simclient.display.WindowInstanceUpdateResult
import android.util.Log

/**
 * A basic implementation of [AlexaWindowInstanceUpdateCallback] that processes callbacks from the
 * [AlexaDisplayClient] service and prints the result to the logs.
 */
internal object WindowInstanceUpdateLogger : AlexaWindowInstanceUpdateCallback {

    /**
     * Only SUCCESS is logged at debug level. Null and every other result are logged as errors.
     */
    override fun onResult(result: WindowInstanceUpdateResult?) {
        when (result) {
            WindowInstanceUpdateResult.SUCCESS -> {
                // This tag repeats the service's private TAG so these lines appear under the same
                // filter.
                Log.d(
                    "[com.amazon.widgets]PresentationService",
                    "Window state update success $result"
                )
            }
            else -> {
                Log.e(
                    "[com.amazon.widgets]PresentationService",
                    "Window state update error $result"
                )
            }
        }
    }
}
