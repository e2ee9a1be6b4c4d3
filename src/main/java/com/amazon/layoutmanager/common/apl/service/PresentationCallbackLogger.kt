package com.amazon.layoutmanager.common.apl.service

import amazon.speech.simclient.presentation.OnPresentationCallback
import amazon.speech.simclient.presentation.PresentationCallbackResult
import android.util.Log

/**
 * A basic implementation of [OnPresentationCallback] that processes callbacks from the [AlexaPresentationClient]
 * service and prints the result to the logs.
 */
internal object PresentationCallbackLogger : OnPresentationCallback {
    /**
     * Only SUCCESS is logged at debug level. Null and every other result are logged as errors.
     */
    override fun onResult(result: PresentationCallbackResult?) {
        when (result) {
            PresentationCallbackResult.SUCCESS -> {
                // This tag repeats the service's private TAG so these lines appear under the same
                // filter.
                Log.d(
                    "[com.amazon.widgets]PresentationService",
                    "Window presentation update success $result"
                )
            }
            else -> {
                Log.e(
                    "[com.amazon.widgets]PresentationService",
                    "Window presentation update error $result"
                )
            }
        }
    }
}
