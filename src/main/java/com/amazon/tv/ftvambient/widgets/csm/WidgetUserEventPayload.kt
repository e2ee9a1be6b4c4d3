/*
 * Holds one widget user event (arguments, source, components, interaction mode and presentation
 * URI) and serializes it to JSON for the controller to send. At construction it inspects only the
 * first argument. A Connections.StartConnection argument with a uri marks the event as a widget
 * expand, and the widget id and instance id are written into that argument's payload object. A
 * Tick handler in source marks a tick and cancels the expand. The controller must set
 * presentationToken before calling toString, because serialization reads its current value.
 */
package com.amazon.tv.ftvambient.widgets.csm

import com.amazon.layoutmanager.common.model.Widget

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * The arguments array is modified in place during construction, so the caller's JSONArray also
 * gets the added payload.
 */
class WidgetUserEventPayload constructor(private val widget: Widget, private val arguments: JSONArray, private val components: JSONObject, private val source: JSONObject, val interactionMode: InteractionModes, val presentationUri: String) {
    var isWidgetExpand = false
    var isTickHandler = false

    /**
     * Stays "" until set by the controller; toJson always includes it.
     */
    var presentationToken = ""

    val clientId: String
        get() = widget.clientId

    val instanceId: String
        get() = widget.id

    val widgetId: String
        get() = widget.widgetId

    enum class InteractionModes {
        INLINE,
        STANDARD
    }

    /**
     * An empty arguments array skips both the expand and the tick detection, leaving both flags
     * false.
     */
    init {
        if (arguments.length() > 0) {
            attachPayloadToArguments()
        }
    }

    @Throws(JSONException::class)
    private fun attachPayloadToArguments() {
        // A first element that is not a JSONObject skips the StartConnection branch, but the tick
        // check below still runs.
        val arg: JSONObject? = arguments[0] as? JSONObject

        if (arg != null && arg.has(TYPE) && arg[TYPE] == "Connections.StartConnection" && arg.has(URI)) {
            isWidgetExpand = true
            // A missing payload key throws here and is replaced by a new object; a payload that is
            // not a JSONObject is also replaced.
            val payloadValue: Any? = try {
                arg[PAYLOAD]
            } catch (e: JSONException) {
                Timber.e(e, "No payload present")
                null
            }
            val payloadFromArguments = payloadValue as? JSONObject

            val payload = payloadFromArguments ?: JSONObject()
            payload.put(WIDGET_ID, widget.widgetId)
            payload.put(WIDGET_INSTANCE_ID, widget.id)
            arg.put(PAYLOAD, payload)
            Timber.i("StartConnection, add widget info: id ${widget.widgetId}, instance ${widget.id}, uri ${arg[URI]}")
        }

        // The source is checked regardless of the arguments, and a tick overrides an expand
        // detected above.
        if (source.has(HANDLER) && source[HANDLER] == "Tick") {
            isTickHandler = true
            if (isWidgetExpand) {
                // Disable widget expansion from tick handler
                isWidgetExpand = false
                Timber.d("StartConnection from tick handler, not widget expand: ${widget}.widgetId")
            }
        }
    }

    /**
     * interactionMode is written under the key "interactionMode" as the enum name, "INLINE" or
     * "STANDARD".
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        return JSONObject()
            .put(PRESENTATION_TOKEN, presentationToken)
            .put(ARGUMENTS, arguments)
            .put(SOURCE, source)
            .put(COMPONENTS, components)
            .put(INTERACTION_MODE, interactionMode.toString())
    }

    /**
     * Returns "" rather than throwing when JSON building fails.
     */
    override fun toString(): String {
        return try {
            toJson().toString()
        } catch (e: JSONException) {
            Timber.e(e)
            ""
        }
    }

    companion object {
        // Property labels
        const val PRESENTATION_TOKEN = "presentationToken"
        const val ARGUMENTS = "arguments"
        const val SOURCE = "source"
        const val COMPONENTS = "components"
        const val PAYLOAD = "payload"
        const val INTERACTION_MODE = "interactionMode"
        /**
         * Used by the controller as a plain substring match on the serialized payload.
         */
        const val INTERACTION_MODE_ALT = "InteractionModality"
        const val WIDGET_ID = "widgetId"
        const val WIDGET_INSTANCE_ID = "widgetInstanceId"

        // Internal constants
        private const val TYPE = "type"
        private const val URI = "uri"
        private const val HANDLER = "handler"
    }
}
