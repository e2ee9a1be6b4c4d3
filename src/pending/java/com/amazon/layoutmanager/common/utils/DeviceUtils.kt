/*
 * Reports whether the device's SCL host is one of a fixed list of gamma endpoints, and reads the
 * host from SettingsUtil each time isGammaEnvironment is accessed.
 */
package com.amazon.layoutmanager.common.utils

import com.amazon.layoutmanager.metrics.utils.SettingsUtil

import kotlin.jvm.JvmStatic

/**
 * Provides device environment information.
 */
class DeviceUtils(private val settingsUtil: SettingsUtil) {
    /** Returns true if the SCL host is in an Gamma endpoint. */
    val isGammaEnvironment: Boolean
        get() = gammaEndpoints.contains(settingsUtil.sclHost)

    companion object {
        // Matching uses Array.contains, so the host must equal an entry exactly, including case.
        private val gammaEndpoints =
            arrayOf(
                "gamma-endpoint-na.example",
                "gamma-endpoint-eu.example",
                "gamma-endpoint-fe.example"
            )

        private var deviceUtilsInstance: DeviceUtils? = null

        @JvmStatic
        val instance: DeviceUtils
            get() {
                // Creates one shared instance on first access, backed by SettingsUtil.instance,
                // and returns that same object on every later call.
                if (deviceUtilsInstance == null) {
                    deviceUtilsInstance =
                        DeviceUtils(
                            SettingsUtil.instance
                        )
                }
                return deviceUtilsInstance as DeviceUtils
            }
    }
}
