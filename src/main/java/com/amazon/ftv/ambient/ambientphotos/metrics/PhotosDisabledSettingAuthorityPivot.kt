package com.amazon.ftv.ambient.ambientphotos.metrics

import com.amazon.ftv.screensaver.framework.metrics.MetricPivot

/**
 * Equality and hashing depend only on version, because this is a data class.
 */
data class PhotosDisabledSettingAuthorityPivot(
    private val version: String?
) : MetricPivot {

    /* This method returns [pivotValue] based on the [version].
     * Possible [pivotValue] can be
     *
     * 1. [CloudAuthoritative] represents the migration data is available and the photos disabled
     * setting state is described by the cloud aot setting.
     *
     * 2. [DeviceAuthoritative] represents the migration data is available with a V1 version, and so
     * the photos disabled state is described by the device aot setting.
     *
     * 3. [DeviceAuthoritative_MigrationNotStarted] represents the migration did not happen yet, and so
     * the photos disabled state is represented by the device aot setting as it is the current aot.
     *
     * 4. [Unknown] case would not occur in valid scenarios.
     */

    override fun getPivotValue() =
        when {
            // The match is exact and case-sensitive, so "v2" or " V2" yields UNKNOWN_AOT_VALUE.
            version == "V2" -> CLOUD_AOT_VALUE
            version == "V1" -> DEVICE_AOT_VALUE
            // Null is treated as "no migration data yet" rather than as an error.
            version == null -> DEVICE_AOT_AND_MIGRATION_NOT_STARTED_VALUE
            else -> UNKNOWN_AOT_VALUE
        }

    override fun getPivotKey() = PIVOT_KEY

    companion object {
        const val PIVOT_KEY = "DisabledSettingAuthority"

        const val CLOUD_AOT_VALUE = "CloudAuthoritative"

        const val DEVICE_AOT_VALUE = "DeviceAuthoritative"

        const val DEVICE_AOT_AND_MIGRATION_NOT_STARTED_VALUE = "DeviceAuthoritative_MigrationNotStarted"

        const val UNKNOWN_AOT_VALUE = "Unknown"
    }
}
