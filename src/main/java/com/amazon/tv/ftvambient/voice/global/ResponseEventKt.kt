@file:JvmName("ResponseEventKt")

package com.amazon.tv.ftvambient.voice.global

import amazon.speech.simclient.directive.Directive
import amazon.speech.simclient.event.Endpoint
import amazon.speech.simclient.event.EventClient
import amazon.speech.simclient.event.EventMetadata
import amazon.speech.simclient.event.EventResult
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

private const val PAYLOAD_VERSION = "3"
/**
 * Success responses carry an empty JSON object as payload.
 */
private const val SUCCESS_PAYLOAD = "{}"
private const val SUCCESS_RESPONSE = "Response"
private const val ERROR_RESPONSE = "ErrorResponse"
private const val DEFERRED = "DeferredResponse" // Not used yet
/**
 * Every response uses this namespace, whatever the namespace of the directive it answers.
 */
private const val NAMESPACE = "Alexa"

/**
 * Signal that this endpoint has received [directive] and executed it successfully
 */
fun EventClient.sendSuccessResponseForDirective(directive: Directive) {
    Timber.i("Acknowledge Directive Success: $%s#%s#%s", directive.namespace, directive.name, directive.correlationToken)

    sendResponseForDirective(this, SUCCESS_RESPONSE, directive, SUCCESS_PAYLOAD)
}

/**
 * Signal that this endpoint could not process [directive], with the given [errorType],
 * [message] and optional [extras] in the payload.
 */
@Throws(JSONException::class)
fun EventClient.sendErrorResponseForDirective(
    directive: Directive,
    errorType: ErrorType,
    message: String,
    extras: Map<String, String>? = null
) {
    Timber.i("Send Directive Error Response %s for directive $%s#%s#%s", errorType, directive.namespace, directive.name, directive.correlationToken)

    // Extras are put after type and message, so an extras key "type" or "message" replaces those
    // fields.
    val payload = JSONObject().apply {
        put("type", errorType)
        put("message", message)
        extras?.apply {
            entries.forEach {
                put(it.key, it.value)
            }
        }
    }.toString()

    sendResponseForDirective(this, ERROR_RESPONSE, directive, payload)
}

private fun sendResponseForDirective(client: EventClient, responseType: String, directive: Directive, payload: String) {

    // The correlation token and endpoint come from the directive, tying the response to it. Device
    // context is included in every response.
    client.sendEvent(EventMetadata.Builder()
        .setNamespace(NAMESPACE)
        .setName(responseType)
        .setPayloadVersion(PAYLOAD_VERSION)
        .setCorrelationToken(directive.correlationToken)
        .setEndpoint(Endpoint(directive.endpoint, null))
        .setIncludeDeviceContext(true)
        .build(), payload) { result ->
        if (result == EventResult.SUCCESS || result == EventResult.SUCCESS_NO_CONTENT) {
            Timber.i("Successfully responded to directive %s#%s#%ss#%s#%s", directive.namespace, directive.name, directive.sequenceId, directive.directiveId, directive.correlationToken)
        } else {
            Timber.i("Failed to respond to directive %s#%s#%ss#%s#%s", directive.namespace, directive.name, directive.sequenceId, directive.directiveId, directive.correlationToken)
        }
    }
}
