/*
 * Declares the app-wide context contract, which supplies the Android Context, account, device and
 * client info, metrics sinks and thermal state.
 */
package com.amazon.ftv.screensaver.framework

import android.content.Context

import com.amazon.ftv.screensaver.framework.metrics.Metrics
import com.amazon.ftv.screensaver.framework.metrics.MultiDestinationMetrics

interface ApplicationContext : AccountInfo {
    fun getContext(): Context
    fun getAccountInfo(): AccountInfo
    fun getDeviceInfo(): DeviceInfo
    fun getClientInfo(): ClientInfo
    /**
     * Defaults to an empty map, so implementers need not override it.
     */
    fun getCollectionSelectionIdMap(): Map<String, ScreensaverCollection> {
        return emptyMap()
    }

    fun getMultiDestinationMetrics(): MultiDestinationMetrics
    fun getMinervaMetrics(): Metrics

    /**
     * Lint limits results to the ThermalState constants 0, 1 or 2.
     */
    @ThermalNotificationProvider.Companion.ThermalState
    fun getThermalState(): Int
}
