package com.amazon.tv.ftvambient.widgets.apl

import com.amazon.apl.android.dependencies.ISendEventCallbackV2
import com.amazon.layoutmanager.common.model.Widget
import com.amazon.tv.ftvambient.widgets.csm.WidgetSimController
import com.amazon.tv.ftvambient.widgets.csm.WidgetUserEventPayload

import java.util.HashMap
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

import timber.log.Timber

class WidgetSendEventCallback (
    private val widget: Widget,
    private val simController: WidgetSimController,
    ) : ISendEventCallbackV2 {

    companion object {
        private val DEFAULT_INTERACTION_MODE: WidgetUserEventPayload.InteractionModes = WidgetUserEventPayload.InteractionModes.INLINE
    }

    override fun onSendEvent(
        args: Array<out Any>,
        components: Map<String, Any>,
        sources: Map<String, Any>,
        flags: Map<String, Any>?) {

        // Built from the widget's clientId, widgetId and id; see PresentationUtils.
        val packageUri = PresentationUtils.createWidgetPresentationUri(widget)

        // Copy the event data into JSON objects
        val argsAsJsonArray = JSONArray(args)
        val componentsAsJsonObject = JSONObject(components)
        val sourcesAsJsonObject = JSONObject(sources)

        Timber.i("onSendEvent for widget ${widget.widgetId}")
        Timber.i("...args: $argsAsJsonArray")
        Timber.i("...components: $componentsAsJsonObject")
        Timber.i("...sources: $sourcesAsJsonObject")
        Timber.i("...flags: $flags")

        val payload = WidgetUserEventPayload(
            widget,
            argsAsJsonArray,
            componentsAsJsonObject,
            sourcesAsJsonObject,
            createInteractionMode(flags),
            packageUri,
        )
        simController.sendWidgetUserEvent(payload)
    }

    /**
     * Reads the mode from flags without regard to key case. "interactionMode" wins over
     * "InteractionModality". Missing, null or unsupported values give INLINE. Example:
     * {"InteractionModality": "standard"} gives STANDARD.
     */
    fun createInteractionMode(flags: Map<String, Any>?): WidgetUserEventPayload.InteractionModes {
        val rebuiltMap = rebuildMapLowercaseKeys(flags)
        var interactionMode = DEFAULT_INTERACTION_MODE

        // Lookup keys are lowercased with the same locale as the rebuilt map keys, so they match
        // whatever casing the sender used.
        if (!(rebuiltMap.containsKey("interactionMode".lowercase(Locale.getDefault())) || rebuiltMap.containsKey("InteractionModality".lowercase(Locale.getDefault())))) {
            // Map does not contain this key neither "interactionMode" nor "InteractionModality"
            // We return early returning the default interaction mode: InteractionModes.INLINE
            return interactionMode
        }
        // A null value under interactionMode falls through to InteractionModality.
        var interactionModeValue: Any? = rebuiltMap["interactionMode".lowercase(Locale.getDefault())]
        if (interactionModeValue == null) {
            interactionModeValue = rebuiltMap["InteractionModality".lowercase(Locale.getDefault())]
        }

        if (interactionModeValue == null) {
            // No interaction mode value is set, we return the default interaction mode
            Timber.w("Could not read interaction mode. Defaulting to \"INLINE\"")
            return interactionMode
        }
        // Cast the value read from payload to Type: InteractionModes
        // If the requested InteractionMode is not supported in this SIM, we resort to the DEFAULT_INTERACTION_MODE
        interactionModeValue = interactionModeValue.toString().uppercase(Locale.getDefault())
        // Only INLINE and STANDARD are accepted. This check keeps valueOf from throwing on other
        // names.
        if (interactionModeValue == WidgetUserEventPayload.InteractionModes.INLINE.toString() ||
            interactionModeValue == WidgetUserEventPayload.InteractionModes.STANDARD.toString()) {
            interactionMode = WidgetUserEventPayload.InteractionModes.valueOf(interactionModeValue)
        } else {
            Timber.w("Requested interaction mode not supported. Defaulting to \"INLINE\"")
        }

        return interactionMode
    }

    /**
     * Rebuilds the map casting all keys to lowercase. This is to accommodate lookups of variables
     * agnostically to the casing of the variable names. An error is logged if two keys clash
     * upon rebuild.
     *
     * @param inputMap The map to rebuild assuming keys are strings.
     *
     * @return a map with keys forced to lowercase strings.
     */
    private fun rebuildMapLowercaseKeys(inputMap: Map<String, Any>?): MutableMap<String, Any?> {
        // Null flags give an empty map, so the default mode is used.
        var outputMap : MutableMap<String, Any?> = HashMap()
        if (inputMap == null) {
            return outputMap
        }

        for (entry in inputMap) {
            // Keys differing only in case collide. The entry seen last in iteration order wins,
            // after the error is logged.
            if (outputMap.containsKey(entry.key.lowercase(Locale.getDefault()))) {
                Timber.e(
                    "Unexpected key clash, there are two matching keys with different casing in the" +
                            " map.")
            }
            outputMap[entry.key.lowercase(Locale.getDefault())] = entry.value
        }
        return outputMap
    }
}
