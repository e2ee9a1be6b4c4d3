/*
 * Handles one endpoint-state retrieval result. It cancels the pending timeout job held in the
 * shared reference. It sets EntitlementStatusUtils.entitlementState to true only when the payload
 * status is "ENTITLED". It then invokes the optional callback and cancels the scope.
 */
package com.amazon.tv.ftvambient.utils

import amazon.speech.simclient.endpointstate.StateResult
import amazon.speech.simclient.endpointstate.model.EndpointStateIdentifier
import amazon.speech.simclient.endpointstate.model.EndpointStatePayload
import amazon.speech.simclient.endpointstate.v3.callbacks.EndpointStateRetrieveCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import timber.log.Timber

class EntitlementStatusCallback(
        private val coroutineScope: CoroutineScope,
        private val timeoutJob: Ref.ObjectRef<Job?>,
        private val callback: (() -> Unit)?
) : EndpointStateRetrieveCallback {

    override fun onStateRetrievedResult(
            endpointStateIdentifier: EndpointStateIdentifier,
            endpointStatePayload: EndpointStatePayload?,
            getResult: StateResult
    ) {
        // Once the scope is cancelled, a later result is ignored: no state is written and the
        // callback does not run.
        if (!coroutineScope.isActive) return

        timeoutJob.element?.cancel()

        // A failed result or a null payload leaves entitlementState unchanged rather than setting
        // it to false.
        if (StateResult.SUCCESS == getResult && endpointStatePayload != null) {
            val status = EntitlementStatusUtils.getStatusFromPayload(endpointStatePayload.payload)
            Timber.d("Entitlement status: $status")
            EntitlementStatusUtils.entitlementState.value = ("ENTITLED" == status)
        } else {
            Timber.e("Failed to retrieve entitlement status")
        }

        callback?.invoke()
        // Cancelling the scope last makes any repeated delivery return at the isActive check
        // above.
        coroutineScope.cancel()
    }
}
