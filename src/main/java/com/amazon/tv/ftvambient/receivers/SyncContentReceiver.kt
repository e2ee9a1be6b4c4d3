/*
 * Reacts to the protected sync broadcast by clearing the image cache and re-syncing ambient
 * configuration off the main thread. onReceive filters the action, starts the sensor helper and
 * launches a coroutine on a single-lane dispatcher. That coroutine clears caches, queries the
 * sensor and, if an AmbientComponent exists, runs initializeAndSyncConfigs, which initializes and
 * syncs configuration and then forces a feature-checker sync.
 */
package com.amazon.tv.ftvambient.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent
import com.amazon.tv.ftvambient.utils.AmazonSensorManagerHelper
import com.amazon.tv.ftvambient.utils.AmbientComponentUtils
import com.amazon.tv.ftvambient.utils.FileUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Handles intents to sync content used in ambient. It is responsible for
 * deciding what sync operation(s) should be executed depending on the
 * intent action.
 */
class SyncContentReceiver(dispatcher: CoroutineDispatcher = Dispatchers.IO) : BroadcastReceiver() {

    companion object {
        const val SYNC_ACCOUNT_INTENT_ACTION_PROTECTED = "com.amazon.intent.SYNC_PROTECTED"
    }

    /**
     * With parallelism limited to 1, syncs started by repeated broadcasts to this receiver
     * instance run one at a time instead of overlapping.
     */
    private val coroutineScope = CoroutineScope(dispatcher.limitedParallelism(1))

    /**
     * Receives intent and triggers the according actions
     */
    override fun onReceive(context: Context, intent: Intent) {
        Timber.v("onReceive Intent action: %s", intent.action)
        // Any other action is logged and dropped before any setup runs.
        if (SYNC_ACCOUNT_INTENT_ACTION_PROTECTED != intent.action) {
            Timber.w("Unsupported action type")
            return
        }

        // The helper is initialized here, before the coroutine calls getDefaultSensor.
        AmazonSensorManagerHelper.initialize(context)
        val ambientComponent = AmbientComponentUtils.getAmbientComponent(context)
        coroutineScope.launch {
            FileUtils.clearImageAndUnityCache(context)
            // Sensor type 61 is queried to decide radar support
            val hasRadarSensor = AmazonSensorManagerHelper.getDefaultSensor(61)
            // With no component, the cache is still cleared but no configuration is synced.
            ambientComponent?.let {
                initializeAndSyncConfigs(it, hasRadarSensor)
            }
        }.invokeOnCompletion {
            Timber.i("Amazon Content Sync completed")
        }
    }

    internal fun initializeAndSyncConfigs(ambientComponent: AmbientComponent, hasRadarSensor: Boolean = false) {
        val initializationHelper = ambientComponent.ambientInitializationHelper
        if (initializationHelper == null) {
            Timber.e("initializationHelper is null, fails to run sync configs")
            return
        }
        // The order matters: configuration components and the weblab client are set up before the
        // remote configuration sync that follows.
        initializationHelper.initializeConfigurationComponents(hasRadarSensor)
        initializationHelper.initializeWeblabClient()
        initializationHelper.syncArcusConfigurations(hasRadarSensor)

        val featureCheckersHelper = ambientComponent.ambientFeatureCheckersHelper
        // If this helper is null, the configuration steps above have already run and only the
        // feature-checker sync is skipped.
        if (featureCheckersHelper == null) {
            Timber.e("featureCheckersHelper is null, fails to run sync configs")
            return
        }
        featureCheckersHelper.forceSync(hasRadarSensor)
        Timber.i("featureCheckers sync completed")
    }
}
