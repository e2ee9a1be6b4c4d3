package com.amazon.layoutmanager.metrics.utils

import android.content.Context
import android.os.Build
import android.util.Log
import com.amazon.client.metrics.nexus.EndpointTypeProvider
import com.amazon.client.metrics.nexus.RunContext
import com.amazon.identity.auth.device.api.CustomerAttributeStore
import com.amazon.identity.auth.device.api.DeviceDataStore
import com.amazon.identity.auth.device.api.DeviceDataStoreException
import com.amazon.identity.auth.device.api.MAPAccountManager

/**
 * Holds the app and device data used for metrics, and notifies the registered
 * [RunContext] when that data changes.
 */
class AndroidPlatform private constructor(
    context: Context,
    val appName: String,
    val appVersion: String,
    val stage: EndpointTypeProvider.EndpointType,
) {

    companion object {
        private const val TAG = "[com.amazon.widgets]AndroidPlatform"
        private var contextListener: RunContext? = null
        private var instance: AndroidPlatform? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): AndroidPlatform? {
            return instance
        }

        /**
         * The only method needed to be called here is init(ctx, appName, appVersion, Preproduction).
         * This creates an [AndroidPlatform] instance which then is used downstream
         */
        @JvmStatic
        @Synchronized
        fun init(
            context: Context,
            appName: String,
            appVersion: String,
            stage: EndpointTypeProvider.EndpointType,
        ): AndroidPlatform {
            // Each call builds a new instance and replaces the previous one, re-reading account,
            // marketplace and device data.
            instance = AndroidPlatform(context, appName, appVersion, stage)
            // The listener runs only after the new instance is stored, so it sees the fresh data
            // through getInstance().
            contextListener?.updateContext()
            return getInstance()!!
        }

        /**
         * Registers the [RunContext] that is notified when [AndroidPlatform.init] runs
         * or the session id changes.
         */
        fun setRunContextListener(l: RunContext) {
            // Only one listener is kept, and one set after init is not told about that earlier
            // init.
            contextListener = l
        }
    }

    /**
     * Declared before the init block, so it is already read when that block checks it.
     */
    val account: String? = MAPAccountManager(context).account
    val marketplaceId: String?
    val deviceId: String
    val deviceType: String?

    init {
        if (account == null) {
            Log.e(TAG, "Device not registered.")
        }
        // marketplace ID is only read when an account is registered
        marketplaceId = account?.let { id ->
            CustomerAttributeStore.getValueOrAttributeDefault(
                CustomerAttributeStore.getInstance(context).peekAttribute(id, "PFM")
            )
        }
        // fall back to "unknown" when the serial can't be read
        deviceId = try {
            // Reading the serial can throw SecurityException, a RuntimeException, when the app
            // lacks the permission.
            Build.getSerial()
        } catch (e: RuntimeException) {
            "unknown"
        }
        deviceType = try {
            DeviceDataStore.getInstance(context).getValue("DeviceType")
        } catch (e: DeviceDataStoreException) {
            // fall back to the Build.DEVICE string when the device type can't be read
            Build.DEVICE
        } catch (e: NullPointerException) {
            Build.DEVICE
        }
    }

    var sessionId: String? = null
        set(value) {
            // The listener is notified on every assignment, even when the value is unchanged or
            // null.
            field = value
            // Notify the listener that the session has changed
            contextListener?.updateContext()
        }
}
