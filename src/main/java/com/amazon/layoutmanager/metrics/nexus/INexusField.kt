package com.amazon.layoutmanager.metrics.nexus

import org.json.JSONObject

/**
 * Common interface for the NexusStringField and the NexusLongField
 * fields, which both write their value into a JSON object through
 * #addToJson.
 */
interface INexusField {
    /**
     * Writes this field's current value into the given object under the field's name.
     */
    fun addToJson(json: JSONObject)
}
