package com.amazon.layoutmanager.metrics.nexus

import amazon.speech.nexusclient.event.NexusEventField

import org.json.JSONObject

/**
 * Long field whose value is -1 unless another default is given.
 */
class NexusLongField(name: String, nullable: Boolean, defaultValue: Long?) : NexusEventField.LongField(name, nullable), INexusField {
    companion object {
        /**
         * Use this value for numeric fields that may be omitted.
         */
        const val UNDEFINED_LONG_VALUE : Long = -1
    }

    /**
     * Set the value of this field.
     * @param value new value. May be null, if this field is nullable
     */
    fun setValue(value: Long?) {
        mValue = value
    }

    override fun addToJson(json: JSONObject) {
        // The value must be non-null here. A null value throws NullPointerException whatever the
        // nullable flag says.
        addToJson(json, mValue!!)
    }

    private var mValue: Long? = null

    init {
        setValue(defaultValue)
    }

    /**
     * Uses -1 as the default value.
     */
    constructor(name: String, nullable: Boolean) : this(name, nullable, UNDEFINED_LONG_VALUE)
}
