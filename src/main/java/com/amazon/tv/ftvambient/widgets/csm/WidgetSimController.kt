/*
 * Sends widget user events and publishes or removes per-instance visual context through an
 * EventClient and a ContextClient. sendWidgetUserEvent stamps a presentation token on the payload,
 * logs a metric label chosen from the payload's flags, then builds event metadata and forwards the
 * serialized payload through sendEvent. onVisualContextUpdate wraps a visual context JSON object
 * in a rendered-document-state string carrying the token and a presentation session, and registers
 * it under the instance id; clearVisualContext removes that same entry. ScopeLimitedHackery builds
 * tokens from the client id, and the companion exposes them to callers, returning an empty string
 * when the client id cannot be parsed.
 */
package com.amazon.tv.ftvambient.widgets.csm

import amazon.speech.simclient.context.ContextClient
import amazon.speech.simclient.event.EventClient
import amazon.speech.simclient.event.EventMetadata
import amazon.speech.simclient.event.EventResult
import amazon.speech.simclient.event.EventStatusCallback

import android.content.Context
import android.util.Base64
import android.util.Pair

import com.amazon.layoutmanager.common.model.Widget

import java.nio.charset.StandardCharsets

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class WidgetSimController {
    private val eventClient: EventClient
    private val contextClient: ContextClient

    /**
     * The EventClient gets the application context, but the ContextClient gets the context exactly
     * as passed in.
     */
    constructor(context: Context) {
        val appContext = context.applicationContext
        eventClient = EventClient(appContext)
        contextClient = ContextClient(context)
    }

    /**
     * Takes ready-made clients instead of creating them from a Context.
     */
    constructor(
        eventClient: EventClient,
        contextClient: ContextClient
    ) {
        this.eventClient = eventClient
        this.contextClient = contextClient
    }

    /**
     * Only writes a log line with the label and widget id; nothing else is recorded.
     */
    private fun recordWidgetInteraction(metricName: String, userEventPayload: WidgetUserEventPayload) {
        Timber.i("Recording payload metric $metricName for widget  ${userEventPayload.widgetId}")
    }

    fun sendWidgetUserEvent(userEventPayload: WidgetUserEventPayload) {
        // A token failure is logged and the event is still sent, carrying whatever
        // presentationToken already held ("" by default).
        try {
            ScopeLimitedHackery.hackUserEventPayload(userEventPayload)
        } catch (ex: IllegalArgumentException) {
            Timber.e(ex, "Failed to add presentation token to event")
        } catch (ex: JSONException) {
            Timber.e(ex, "Failed to add presentation token to event")
        }

        // Serialized after the token step, so the token is part of the sent payload; this is "" if
        // toJson throws.
        val stringPayload = userEventPayload.toString()
        val interactionMode = userEventPayload.interactionMode

        // The first matching branch wins, so a tick event is never labelled as an expand or an
        // interaction; if no branch matches, no label is logged.
        if (userEventPayload.isTickHandler) {
            recordWidgetInteraction(UPL_LABEL_WIDGET_TICK, userEventPayload)
        } else if (userEventPayload.isWidgetExpand) {
            recordWidgetInteraction(UPL_LABEL_WIDGET_CONNECTION_START, userEventPayload)
        } else if ((interactionMode == WidgetUserEventPayload.InteractionModes.STANDARD ||
                        stringPayload.contains(WidgetUserEventPayload.INTERACTION_MODE_ALT + ":Standard"))
        ) {
            recordWidgetInteraction(UPL_LABEL_WIDGET_INTERACTION_STANDARD, userEventPayload)
        } else if (interactionMode == WidgetUserEventPayload.InteractionModes.INLINE) {
            recordWidgetInteraction(UPL_LABEL_WIDGET_INTERACTION_INLINE, userEventPayload)
        }

        // The namespace and "UserEvent" name are fixed; only the presentation URI comes from the
        // payload.
        val builder = EventMetadata.Builder()
        builder.setNamespace(NAMESPACE_ALEXA_PRESENTATION)
        builder.setName("UserEvent")
        builder.setPresentationUri(userEventPayload.presentationUri)
        sendEvent(builder.build(), stringPayload)
    }

    fun sendEvent(
        eventMetadata: EventMetadata?,
        payload: String?,
        inputCallback: EventStatusCallback? = null
    ) {
        // Only the log line depends on this check; null metadata or payload is still handed to the
        // event client.
        if (eventMetadata != null && payload != null) {
            Timber.i("sendEvent metadata $eventMetadata, payload $payload")
        }
        // Without a caller-supplied callback, a WidgetEventStatusCallback is created that only
        // logs the outcome.
        val callback = inputCallback ?: WidgetEventStatusCallback(eventMetadata)
        eventClient.sendEvent(eventMetadata, payload, callback)
    }

    fun onVisualContextUpdate(
        visualContextUpdate: JSONObject,
        instanceId: String,
        clientId: String
    ) {
        // Null when token building or JSON assembly fails; that value is passed on to
        // addDeviceContext unchanged.
        val serializedState = buildRenderedDocumentState(
            visualContextUpdate,
            instanceId,
            clientId
        )
        Timber.d("onVisualContextUpdate: instanceId: $instanceId payload is $serializedState")
        // Keyed by namespace, RENDERED_DOCUMENT_STATE and instanceId, so a later update for the
        // same instance uses the same key as clearVisualContext.
        contextClient.addDeviceContext(
            NAMESPACE_ALEXA_PRESENTATION,
            RENDERED_DOCUMENT_STATE, instanceId, serializedState, false
        )
    }

    fun clearVisualContext(instanceId: String) {
        Timber.d("clearVisualContext for $instanceId")
        contextClient.removeDeviceContext(
            NAMESPACE_ALEXA_PRESENTATION,
            RENDERED_DOCUMENT_STATE, instanceId
        )
    }

    /**
     * Produces {"token":…, "presentationSession":{"skillId":…, "id":instanceId}, "version":"",
     * "componentsVisibleOnScreen":[visualContext]}, or null on IllegalArgumentException or
     * JSONException.
     */
    private fun buildRenderedDocumentState(
        visualContext: JSONObject,
        instanceId: String,
        clientId: String
    ): String? {
        var payload: String? = null
        try {
            val payloadJSON = JSONObject()
            ScopeLimitedHackery.hackRenderedDocumentStatePayload(
                payloadJSON,
                clientId,
                instanceId
            ).put(FIELD_VERSION, "")
            val components = JSONArray()
            components.put(visualContext)
            payloadJSON.put(FIELD_COMPONENTS_VISIBLE_ON_SCREEN, components)
            payload = payloadJSON.toString()
        } catch (ex: IllegalArgumentException) {
            Timber.e("Failed to populate device context")
        } catch (ex: JSONException) {
            Timber.e("Failed to populate device context")
        }
        return payload
    }

    /**
     * Passes a null callback, so the default logging callback is used.
     */
    fun sendEvent(metadata: EventMetadata?, payload: String?) {
        sendEvent(metadata, payload, null)
    }

    class WidgetEventStatusCallback : EventStatusCallback {
        var mMetadata: EventMetadata? = null

        constructor(metadata: EventMetadata?) {
            mMetadata = metadata
        }

        /**
         * SUCCESS and SUCCESS_NO_CONTENT log at info level; every other result logs a warning with
         * the result and the metadata.
         */
        override fun onResult(result: EventResult) {
            when (result) {
                EventResult.SUCCESS, EventResult.SUCCESS_NO_CONTENT -> Timber.i(
                    "Sent event successfully. $mMetadata"
                )
                else -> Timber.w("Event send failed. Error Code: \"$result\" Event metadata: $mMetadata")
            }
        }
    }

    private object ScopeLimitedHackery {
        private const val PREFIX_SPEECHLET = "SPEECHLET"
        private const val PREFIX_SKILL = "SKILL"

        /**
         * Adds token and presentationSession to the given object and returns that same object so
         * the caller can chain puts; IllegalArgumentException from makeToken propagates.
         */
        fun hackRenderedDocumentStatePayload(
            payload: JSONObject,
            clientId: String,
            instanceId: String
        ): JSONObject {
            val token = makeToken(clientId, instanceId)
            return payload
                .put(FIELD_TOKEN, token.first)
                .put(
                    FIELD_PRESENTATION_SESSION,
                    JSONObject().put(FIELD_SKILL_ID, token.second).put(FIELD_ID, instanceId)
                )
        }

        /**
         * Exceptions from makeToken propagate to sendWidgetUserEvent, which catches them.
         */
        fun hackUserEventPayload(userEventPayload: WidgetUserEventPayload) {
            val token = makeToken(userEventPayload.clientId, userEventPayload.instanceId)
            userEventPayload.presentationToken = token.first
        }

        /**
         * Returns (token, skillId). A null prefix or any prefix other than SPEECHLET/SKILL throws
         * IllegalArgumentException. A null skillId or stage throws IllegalArgumentException too.
         */
        fun makeToken(clientId: String, instanceId: String): Pair<String, String> {
            // All three parts are parsed from clientId; instanceId only affects SKILL tokens.
            val prefix = WidgetAuthorityParser.getClientIdPrefix(clientId)
            val skillId = WidgetAuthorityParser.getSkillId(clientId)
            val skillStage = WidgetAuthorityParser.getSkillStage(clientId)

            val token: String
            val skillIdForToken: String
            if (prefix == null) {
                throw IllegalArgumentException("Invalid clientId, could not find prefix: $clientId")
            } else if (prefix == PREFIX_SPEECHLET) {
                skillIdForToken = skillId
                    ?: throw IllegalArgumentException("Invalid clientId, could not find skillId: $clientId")
                // Built from the skill id alone, so every instance of one SPEECHLET client gets
                // the same token.
                token = makeHackSpeechletToken(skillIdForToken)
            } else if (prefix == PREFIX_SKILL) {
                skillIdForToken = skillId
                    ?: throw IllegalArgumentException("Invalid clientId, could not find skillId: $clientId")
                token = makeHackAskToken(
                    skillIdForToken,
                    skillStage
                        ?: throw IllegalArgumentException("Invalid clientId, could not find stage: $clientId"),
                    Base64.encodeToString(
                        instanceId.toByteArray(StandardCharsets.UTF_8),
                        Base64.NO_WRAP
                    )
                )
            } else {
                throw IllegalArgumentException("Other than allowed count (2,3): $clientId")
            }
            // The second element becomes presentationSession.skillId in the rendered document
            // state.
            return Pair(token, skillIdForToken)
        }

        /**
         * The result is the fixed prefix, then skillId, an underscore, the stage, and the encoded
         * instance id between colons; skillId "s1", stage "dev" and encoded "YWI=" end in
         * "s1_dev:YWI=:".
         */
        private fun makeHackAskToken(skillId: String, skillStage: String, instanceId: String): String {
            return "amzn1.as-tt.v1.ThirdPartySdkSpeechlet#TID#${skillId}_$skillStage" +
                    ":$instanceId:"
        }

        /**
         * The speechlet id appears twice: once after the prefix and once after the #TID# marker.
         */
        private fun makeHackSpeechletToken(speechletId: String): String {
            return "amzn1.as-tt.v1.${speechletId}#TID#$speechletId"
        }
    }

    companion object {
        private const val NAMESPACE_ALEXA_PRESENTATION = "Alexa.Presentation.APL"
        private const val RENDERED_DOCUMENT_STATE = "RenderedDocumentState"

        private const val UPL_LABEL_WIDGET_TICK = "WidgetTick"
        private const val UPL_LABEL_WIDGET_CONNECTION_START = "WidgetConnectionStart"
        private const val UPL_LABEL_WIDGET_INTERACTION_STANDARD = "WidgetIMStandard"
        private const val UPL_LABEL_WIDGET_INTERACTION_INLINE = "WidgetIMInline"

        private const val FIELD_TOKEN = "token"
        private const val FIELD_VERSION = "version"
        private const val FIELD_ID = "id"
        private const val FIELD_SKILL_ID = "skillId"
        private const val FIELD_PRESENTATION_SESSION = "presentationSession"
        private const val FIELD_COMPONENTS_VISIBLE_ON_SCREEN = "componentsVisibleOnScreen"

        /**
         * Uses widget.id as the instance id; only IllegalArgumentException is caught, and it
         * yields "".
         */
        fun getPresentationToken(widget: Widget): String {
            return try {
                ScopeLimitedHackery.makeToken(widget.clientId, widget.id).first
            } catch (ex: IllegalArgumentException) {
                Timber.e(ex, "getWidgetPresentationToken failed")
                ""
            }
        }

        /**
         * Same as the Widget overload, with explicit ids.
         */
        fun getPresentationToken(clientId: String, instanceId: String): String {
            return try {
                ScopeLimitedHackery.makeToken(clientId, instanceId).first
            } catch (ex: IllegalArgumentException) {
                Timber.e(ex, "getWidgetPresentationToken failed")
                ""
            }
        }
    }
}
