package com.amazon.layoutmanager.metrics.nexus

import amazon.speech.nexusclient.event.NexusEventField

import org.json.JSONObject

/**
 * String field whose value is "UNDEF" unless another default is given.
 */
class NexusStringField(name: String, nullable: Boolean, defaultValue: String?) : NexusEventField.StringField(name, nullable), INexusField {
    companion object {
        /**
         * Use this value for string fields that may be omitted.
         */
        const val UNDEFINED_STRING_VALUE: String = "UNDEF"
    }

    /**
     * Set the value of this field.
     *
     * @param value new value. May be null, if this field is nullable
     */
    fun setValue(value: String?) {
        mValue = value
    }

    override fun addToJson(json: JSONObject) {
        // Unlike the long field, a null value is passed on as is and throws nothing here.
        addToJson(json, mValue)
    }

    private var mValue: String? = null

    init {
        setValue(defaultValue)
    }

    /**
     * Uses "UNDEF" as the default value.
     */
    constructor(name: String, nullable: Boolean) : this(name, nullable, UNDEFINED_STRING_VALUE)
}
