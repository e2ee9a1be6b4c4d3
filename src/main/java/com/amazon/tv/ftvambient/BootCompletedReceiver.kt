/*
 * On receipt, checks that the device declares the ambient service feature and that the ambient
 * manager reports support. If both hold, it calls the utility to enable receivers and starts the
 * capability registration service; otherwise it calls the utility to disable receivers.
 */
package com.amazon.tv.ftvambient

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.amazon.ambient.service.AmbientManager
import com.amazon.tv.ftvambient.service.CapabilityRegistrationService
import com.amazon.tv.ftvambient.utils.PackageManagerUtils
import timber.log.Timber

class BootCompletedReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context?,
        intent: Intent?
    ) {
        Timber.d("onReceive")
        // A null context ends the call after only a log entry.
        if (context == null) {
            Timber.e("context is null")
            return
        }

        setupAmbient(context)
    }

    private fun setupAmbient(context: Context) {
        // The feature check runs first, so AmbientManager is queried only on devices that declare
        // the feature. Without the feature, the result is false.
        val hasAmbientSystemFeature = if (context.packageManager.hasSystemFeature(AMBIENT_SERVICE_FEATURE)) {
            AmbientManager.getAmbientManager(context).isAmbientSupported
        } else {
            false
        }
        Timber.d("Ambient supported = $hasAmbientSystemFeature")

        if (hasAmbientSystemFeature) {
            Timber.i("Re-enabling all receivers and starting CapabilityRegistrationService")
            PackageManagerUtils.enableAllReceivers(context)
            CapabilityRegistrationService.startService(context)
        } else {
            PackageManagerUtils.disableAllReceivers(context)
        }
    }

    companion object {
        const val AMBIENT_SERVICE_FEATURE = "com.fireos.sdk.amazon_ambient_service"
    }
}
