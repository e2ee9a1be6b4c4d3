/*
 * Sets up the account, waits two seconds, then syncs the collection selection between device and
 * cloud. It logs either the success or the failure.
 */
package com.amazon.tv.ftvambient.controller

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.helper.AmbientInitializationHelper
import kotlinx.coroutines.delay
import timber.log.Timber

internal class InitializeUssSync(private val ambientInitializationHelper: AmbientInitializationHelper) {
    suspend fun run() {
        // Any exception from these steps is caught and logged, not thrown to the caller. This
        // includes the NullPointerException that !! raises when the component or its sync helper
        // is null.
        runCatching {
            ambientInitializationHelper.doSetupAccount()
            Timber.d("Delay USS sync for 2000 ms")
            delay(2000)
            AmbientLibrary.ambientComponent?.ussSyncHelper!!.syncCollectionSelectionForDeviceAndCloud()
        }.onSuccess {
            Timber.i("Synced USS setting successfully")
        }.onFailure { e ->
            Timber.e(e, "Error Syncing the USS setting for ambient")
        }
    }
}
