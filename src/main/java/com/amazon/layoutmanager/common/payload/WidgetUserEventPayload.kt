/*
 * Wraps one user interaction with a widget and turns it into JSON for sending. When the arguments
 * array is not empty, construction inspects its first element. A "Connections.StartConnection"
 * object that has a uri gets the widget id and instance id merged into its payload and marks the
 * event as a widget expand. A source whose handler is "Tick" marks the event as tick-driven and
 * clears that expand flag. Callers may set presentationToken before calling toJson or toString,
 * and both emit only the token, arguments, source, components and interaction mode.
 */
package com.amazon.layoutmanager.common.payload

import com.amazon.layoutmanager.common.annotations.MockableForTesting
import com.amazon.layoutmanager.common.utils.LogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holder for the event request payload of user interactions with a widget
 */
@MockableForTesting
class WidgetUserEventPayload(
    val arguments: JSONArray,
    val components: JSONObject,
    val source: JSONObject,
    val interactionMode: InteractionModes,
    val presentationUri: String,
    val clientId: String,
    val widgetId: String,
    val instanceId: String,
    val interactionStartTime: Long
) {

    /**
     * Only attachPayloadToArguments sets this during construction; callers outside this class read
     * it through isWidgetExpand.
     */
    var mIsWidgetExpand = false
    var mIsTickHandler = false

    /**
     * JvmName makes the Java getter getIsWidgetExpand instead of Kotlin's default isWidgetExpand.
     */
    @get:JvmName("getIsWidgetExpand")
    val isWidgetExpand: Boolean
        get() = mIsWidgetExpand

    @get:JvmName("getIsTickHandler")
    val isTickHandler: Boolean
        get() = mIsTickHandler

    companion object {
        private const val HANDLER = "handler"
        private const val TYPE = "type"
        private const val URI = "uri"
        const val ARGUMENTS = "arguments"
        const val SOURCE = "source"
        const val COMPONENTS = "components"
        const val WIDGET_ID = "widgetId"
        const val WIDGET_INSTANCE_ID = "widgetInstanceId"
        const val PRESENTATION_TOKEN = "presentationToken"
        const val INTERACTION_MODE = "interactionMode"
        const val INTERACTION_MODE_ALT = "InteractionModality"
        const val PAYLOAD = "payload"
    }

    /**
     * Empty until a caller assigns it; toJson writes whatever value it holds at the time of the
     * call.
     */
    var presentationToken: String = ""

    init {
        // The guard is needed because arguments.get(0) on an empty JSONArray throws JSONException.
        if (arguments.length() > 0) {
            attachPayloadToArguments()
        }
    }

    private fun attachPayloadToArguments() {
        // A first argument that is not a JSONObject gives null, so the StartConnection branch is
        // skipped.
        val firstArg = arguments.get(0) as? JSONObject
        if (firstArg?.let { it.has(TYPE) && it.get(TYPE).equals("Connections.StartConnection") &&
                it.has(URI)
                } == true) {
            mIsWidgetExpand = true
            // A payload that is missing or is not an object falls back to a new JSONObject, so the
            // ids are still attached.
            val payload = try {
                firstArg.get(PAYLOAD) as? JSONObject
            } catch (e: JSONException) {
                null
            }

            (payload ?: JSONObject()).let {
                it.put(WIDGET_ID, widgetId)
                it.put(WIDGET_INSTANCE_ID, instanceId)
                // Writes into firstArg, which is inside the caller's arguments array, so toJson
                // later sends the ids as well.
                firstArg.put(PAYLOAD, it)
            }
            LogUtils.info(
                this,
                "StartConnection, add widget info: id $widgetId, instance $instanceId," +
                        " uri ${firstArg.get(URI)}"
            )
        }

        // Runs after the expand check on purpose: a StartConnection whose source handler is "Tick"
        // ends with isTickHandler true and isWidgetExpand false.
        if (source.has(HANDLER) && source.get(HANDLER).equals("Tick")) {
            mIsTickHandler = true
            if (mIsWidgetExpand) {
                mIsWidgetExpand = false
                LogUtils.debug(
                    this,
                    "StartConnection from tick handler, " +
                            "not widget expand: $widgetId"
                )
            }
        }
    }

    /** Modes of interaction with the widget */
    enum class InteractionModes {
        INLINE,
        STANDARD
    }

    /**
     * Function to build json object for user event payload
     *
     * @return [JSONObject] Json of this payload
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        // clientId, widgetId, instanceId, presentationUri and interactionStartTime are not part of
        // this JSON.
        return JSONObject()
            .put(PRESENTATION_TOKEN, presentationToken)
            .put(ARGUMENTS, arguments)
            .put(SOURCE, source)
            .put(COMPONENTS, components)
            .put(INTERACTION_MODE, interactionMode.toString())
    }

    override fun toString(): String {
        // Serialization failure is logged and turned into an empty string rather than thrown.
        return try {
            toJson().toString()
        } catch (e: JSONException) {
            LogUtils.error(this, "Failed to serialize event", e)
            ""
        }
    }
}
