package com.amazon.ftv.ambient.ambientphotos.uss

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent
import com.amazon.ftv.ambient.ambientphotos.directive.SetActiveProviderIdDirective
import com.amazon.ftv.ambient.ambientphotos.utils.JsonUtil
import com.google.gson.JsonSyntaxException
import timber.log.Timber

/**
 * JobIntentService to handle incoming payloads for Alexa provider selection.
 * Broadcasts a background update and then sends an active provider id report.
 */
class AlexaProviderSettingsService : JobIntentService() {
    companion object {
        /**
         * JobIntentService needs the same job id on every enqueue for this service class, so this
         * value must stay fixed.
         */
        private const val JOB_ID = 2397
        private val TAG = AlexaProviderSettingsService::class.simpleName
        private const val EXTRA_NAME_PAYLOAD = "payload"

        /**
         * Enqueue work for [AlexaProviderSettingsService] designed to handle incoming payloads for Alexa
         * provider selection
         *
         * @param context handle to service manager
         * @param payload json of a set active provider id directive
         */
        @JvmStatic
        fun enqueueWork(context: Context, payload: String) {
            // The application context is passed so that queued work does not keep the caller's
            // context alive.
            JobIntentService.enqueueWork(
                context.applicationContext,
                AlexaProviderSettingsService::class.java,
                JOB_ID,
                Intent().apply {
                    putExtra(EXTRA_NAME_PAYLOAD, payload)
                }
            )
        }
    }

    override fun onHandleWork(intent: Intent) {
        // Without a payload, nothing is broadcast or reported.
        val payload = intent.getStringExtra(EXTRA_NAME_PAYLOAD) ?: return
        // Malformed JSON gives null here and the work ends without a broadcast or report.
        val directive = parseSetActiveProviderIdDirective(payload) ?: return
        val activeProviderId = directive.activeProviderId

        // Trigger a background update through a broadcast within this package.
        Timber.d("Broadcast background update intent")
        val broadcastIntent = Intent("com.amazon.tv.ftvambient.provider.update")
        // Limiting the broadcast to this package means only receivers in this app get the update.
        broadcastIntent.setPackage(applicationContext.packageName)
        applicationContext.sendBroadcast(broadcastIntent)
        // sendBroadcast returns at once, so the report goes out without waiting for the background
        // update to finish.
        sendActiveProviderIdReport(activeProviderId)
    }

    /**
     * Only JsonSyntaxException is caught and turned into null. Other exceptions from
     * deserialization propagate.
     */
    private fun parseSetActiveProviderIdDirective(payload: String): SetActiveProviderIdDirective? {
        var directive: SetActiveProviderIdDirective? = null
        try {
            directive = JsonUtil.deserialize(
                payload,
                SetActiveProviderIdDirective::class.java
            )
        } catch (e: JsonSyntaxException) {
            Timber.e(e, "Failed to deserialize directive json")
        }
        return directive
    }

    private fun sendActiveProviderIdReport(activeProviderId: String) {
        // If no component is available, neither the report nor the endpoint state update happens.
        val ambientComponent: AmbientComponent? = AmbientLibrary.getAmbientComponent()
            ?: return
        ambientComponent!!.alexaProviderSettingsEventHandler.sendActiveProviderIdReport(activeProviderId)
        // A failed endpoint state update is only logged, and the report already sent stays sent.
        try {
            ambientComponent.endpointStateClientWrapper.updateCurrentEndpointState()
        } catch (ex: Exception) {
            Timber.e(ex, "Error updating endpoint state after provider settings report")
        }
    }
}
