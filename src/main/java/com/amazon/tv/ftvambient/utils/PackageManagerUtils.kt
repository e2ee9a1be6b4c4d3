package com.amazon.tv.ftvambient.utils

import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import timber.log.Timber

/** PackageManager utility class. */
object PackageManagerUtils {

    /**
     * This method will disable intent listeners.
     *
     * @param context
     */
    fun disableAllReceivers(context: Context) = modifyAllReceivers(context, false)

    /**
     * This method will enable intent listeners.
     *
     * @param context
     */
    fun enableAllReceivers(context: Context) = modifyAllReceivers(context, true)

    /**
     * Sets every receiver declared by this package to one state.
     */
    private fun modifyAllReceivers(context: Context, enable: Boolean) {
        Timber.i("modifyAllReceivers=$enable")
        val pm: PackageManager? = context.packageManager
        // Without a PackageManager, receiver states stay unchanged.
        if (pm == null) {
            return
        }

        // Get all Broadcast Receivers info
        val dpiFlags =
            if (enable) {
                // Disabled receivers are listed only with MATCH_DISABLED_COMPONENTS; without it,
                // previously disabled receivers could never be re-enabled.
                PackageManager.GET_RECEIVERS or PackageManager.MATCH_DISABLED_COMPONENTS
            } else {
                PackageManager.GET_RECEIVERS or 2
            }
        // Null when the package has no receiver in the asked state.
        val receivers = pm.getPackageInfo(context.packageName, dpiFlags).receivers.orEmpty()
        for (ri in receivers) {
            Timber.i("modify ${ri.name} --> enable=$enable")
            changeComponent(context, pm, ri, enable)
        }
    }

    /**
     * Toggle the status of a component. (aka what you write in androidmanifest.xml).
     *
     * @param pm - packagemanager
     * @param receiverInfo - receiver info object
     * @param enable - enables or disables intent listener
     */
    private fun changeComponent(
        context: Context,
        pm: PackageManager,
        receiverInfo: ActivityInfo,
        enable: Boolean,
    ) {
        // The ComponentName uses the context's package, so only this app's receivers are touched.
        // DONT_KILL_APP keeps the process alive during the change.
        pm.setComponentEnabledSetting(
            ComponentName(context, receiverInfo.name),
            // The value is either COMPONENT_ENABLED_STATE_ENABLED or
            // COMPONENT_ENABLED_STATE_DISABLED
            if (enable) {
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            } else {
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            },
            PackageManager.DONT_KILL_APP,
        )
    }
}
