/*
 * Builds the shared device, locale, OS and app fields that every metrics event carries, and writes
 * them into the event's JSON. Each field is a NexusStringField kept in one fixed array. The
 * constructors fill most fields once, when the event is created. toJSON then appends every field
 * after whatever the base event class writes. Subclasses add their own fields and reach the
 * person-ID field through getMPersonId, and any field never set keeps its default value.
 */
package com.amazon.layoutmanager.metrics.nexus

import amazon.speech.nexusclient.event.BaseNexusEvent

import android.os.Build
import android.util.Log

import com.amazon.layoutmanager.metrics.utils.AndroidPlatform

import java.util.Locale
import java.util.TimeZone

import org.json.JSONObject

abstract class AnchorBaseEvent : BaseNexusEvent<AnchorBaseEvent> {
    private val mDSN = NexusStringField("dsn", false)
    private val mDeviceType = NexusStringField("deviceType", false)
    private val mMarketplaceId = NexusStringField("marketplaceId", false)
    private val mLocale = NexusStringField("locale", false)
    private val mTimezone = NexusStringField("timezone", false)
    private val mOSName = NexusStringField("osName", false)
    private val mOSVersion = NexusStringField("osVersion", false)
    private val mAppName = NexusStringField("appName", false)
    private val mAppVersion = NexusStringField("appVersion", false)
    private val mDirectedCustomerId = NexusStringField("directedCustomerId", false)
    private val mSpeakerId = NexusStringField("speakerId", false) //never populated, keeps its default value
    private val mSessionId = NexusStringField("sessionId", false)
    private val mPersonId = NexusStringField("personId", false)

    /**
     * The order of this array is the order the fields are written in toJSON, and a field left out
     * of it is never serialized, even if it was set.
     */
    private val mAllBaseFields = arrayOf<INexusField>(
        mDSN,
        mDeviceType,
        mMarketplaceId,
        mLocale,
        mTimezone,
        mOSName,
        mOSVersion,
        mAppName,
        mAppVersion,
        mDirectedCustomerId,
        mSpeakerId,
        mSessionId,
        mPersonId
    )

    /**
     * appVersion is stored as text, so an appVersion of 42 is written as "42".
     */
    constructor(
        producerId: String?,
        schemaId: String?,
        appName: String?,
        appVersion: Int,
        sessionId: String?
    ) : super(schemaId, producerId) {
        // Platform values are written first and the caller's session, app name and version after
        // them, so a field written in both places would keep the caller's value.
        populateBaseValues()
        putStringValue(mSessionId, sessionId)
        putStringValue(mAppName, appName)
        putStringValue(mAppVersion, appVersion.toString())
    }

    /**
     * Without a sessionId, the session field gets the same placeholder that unset fields hold.
     */
    constructor(
        producerId: String?,
        schemaId: String?,
        appName: String?,
        appVersion: Int
    ) : this(producerId, schemaId, appName, appVersion, UNDEFINED_STRING_VALUE)

    private fun populateBaseValues() {
        // When getInstance() returns null, the device, device-type, marketplace and account fields
        // keep their defaults. Only an error is logged, and creation still goes on.
        AndroidPlatform.getInstance()?.apply {
            putStringValue(mDSN, deviceId)
            putStringValue(mDeviceType, deviceType)
            putStringValue(mMarketplaceId, marketplaceId)
            putStringValue(mDirectedCustomerId, account)
        } ?: Log.e(
            TAG,
            "AndroidPlatform has not been initialized. Cannot populate certain metric fields."
        )
        // Locale and timezone are read from the JVM defaults once, at creation, so a later change
        // to those defaults does not show up in this event.
        putStringValue(mLocale, Locale.getDefault().toString())
        putStringValue(mTimezone, TimeZone.getDefault().id)
        // The OS name is the name of the Build.VERSION_CODES constant equal to SDK_INT.
        putStringValue(mOSName, Build.VERSION_CODES::class.java.fields.firstOrNull { java.lang.reflect.Modifier.isStatic(it.modifiers) && it.getInt(null) == Build.VERSION.SDK_INT }?.name)
        putStringValue(mOSVersion, Build.VERSION.INCREMENTAL)
        // The timestamp is the creation time, not the time toJSON is called.
        timestamp = System.currentTimeMillis()
    }

    /**
     * A null value is stored as given, and the field's nullable flag is not checked here.
     */
    fun putStringValue(field: NexusStringField, value: String?) {
        field.setValue(value)
    }

    fun putLongValue(field: NexusLongField, value: Long) {
        field.setValue(value)
    }

    protected fun getMPersonId(): NexusStringField {
        return mPersonId
    }

    /**
     * The base fields go onto the same object that super.toJSON() returned. Subclasses call this
     * method first and then add their own fields.
     */
    override fun toJSON(): JSONObject {
        val json = super.toJSON()
        mAllBaseFields.forEach {
            it.addToJson(json)
        }
        return json
    }

    companion object {
        private const val TAG = "[com.amazon.widgets]AnchorBaseEvent"

        private var UNDEFINED_STRING_VALUE = "UNDEF"

        /**
         * Returns the placeholder that the four-argument constructor stores as the session ID.
         */
        protected fun getUNDEFINED_STRING_VALUE(): String {
            return UNDEFINED_STRING_VALUE
        }
    }
}
