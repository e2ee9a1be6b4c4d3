package com.amazon.tv.ftvambient.utils

import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Holds the entitlement state read from the endpoint-state service.
 */
object EntitlementStatusUtils {
    private const val STATUS_KEY = "status"

    /**
     * Whether the device is entitled; false until a status has been read.
     */
    val entitlementState = MutableStateFlow(false)

    /**
     * Reads the status string from an endpoint-state JSON payload, or null when the payload has
     * none or is not JSON.
     */
    fun getStatusFromPayload(payload: String?): String? {
        payload ?: return null
        return try {
            JSONObject(payload).optString(STATUS_KEY).ifEmpty { null }
        } catch (e: JSONException) {
            Timber.e(e, "Entitlement payload is not JSON")
            null
        }
    }
}
