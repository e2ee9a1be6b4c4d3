/*
 * Handles asynchronous push messages about room art results, which arrive as broadcasts, and
 * routes each one by its JSON "eventType". onReceive calls goAsync and moves the work to a new
 * thread, and processS2DMessage always finishes that pending result. An IN_PROCESSING event
 * records metrics and opens the generating screen. A RESULT_READY event parses the collections,
 * saves them through RestClient and opens MainActivity with the saved IDs. Any failure that
 * handleResultReady, savePersonalizedCollectionsAndNavigate or handleInProcessing catches ends in
 * handleError, which opens the error screen.
 */
package com.amazon.tv.ftvambient.receivers

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.amazon.dcp.messaging.Message
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.LocalizedMetadata
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.PersonalizedCollection
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.RestClient
import com.amazon.ftv.ambient.ambientphotos.utils.LauncherCacheManipulationService
import com.amazon.tv.ftvambient.MainActivity
import com.amazon.tv.ftvambient.RoomArtErrorActivity
import com.amazon.tv.ftvambient.RoomArtGeneratingActivity
import com.amazon.tv.ftvambient.metrics.MinervaMetricWriter
import com.amazon.tv.ftvambient.metrics.RraMetrics
import com.amazon.tv.ftvambient.metrics.getRraMetricWriter
import com.amazon.tv.ftvambient.metrics.recordCounter
import com.amazon.tv.ftvambient.metrics.recordDuration
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Handles async S2DM notifications from the WebApp Service for Room Recommended Art.
 * Processes IN_PROCESSING and RESULT_READY events.
 */
class RoomRecommendedArtAsyncReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "RoomArtAsyncReceiver: "
        private const val PERSONALIZED_COLLECTIONS_KEY = "personalizedCollections"
        /**
         * The sender's creation time in epoch milliseconds, which recordDeliveryTime compares with
         * the device clock.
         */
        private const val CREATION_TIMESTAMP_KEY = "eventTimeStamp"
    }

    private fun savePersonalizedCollectionsAndNavigate(
        context: Context,
        personalizedCollections: List<PersonalizedCollection>
    ) {
        // Without the library component this returns silently, so no error screen is shown and
        // nothing is saved.
        val ambientComponent = AmbientLibrary.ambientComponent ?: return
        try {
            // Initialize endpoint cache and account
            Timber.d("${TAG}Initializing endpoint cache")
            // Endpoints and the account are set up before RestClient is built, so the save call
            // below has them ready; a null helper skips its step.
            ambientComponent.endpointsHelper?.initializeEndpointCache()
            Timber.d("${TAG}Setting up account")
            ambientComponent.ambientInitializationHelper?.doSetupAccount()

            val restClient = RestClient(ambientComponent.ambientContext)
            // The returned collection drives the choice below: a non-empty result opens
            // MainActivity, and an empty one falls back to the photos settings screen.
            val saveResult = restClient.savePersonalizedCollections(personalizedCollections)
            Timber.i("%s%s", TAG, "Results ready, saved ${personalizedCollections.size} personalized collections")

            // Clear launcher cache
            LauncherCacheManipulationService().clearCacheOnBackgroundSettingsChanged(context)
            // Notify that results are ready
            context.sendBroadcast(Intent("com.amazon.tv.ftvambient.RESULT_READY"))

            if (saveResult.isNotEmpty()) {
                // Launch directly in MainActivity with the saved collection IDs
                Timber.i("${TAG}Launching RRA results in MainActivity with ${saveResult.size} collections")
                val intent = Intent(context, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // The saved IDs go in as an array extra, and the full parsed metadata goes in
                    // as a kotlinx JSON string, so MainActivity gets both.
                    putExtra("extra_collection_ids", saveResult.toTypedArray())
                    // Pass full metadata as JSON
                    val collectionsJson = Json.encodeToString(personalizedCollections)
                    putExtra("extra_collections_json", collectionsJson)
                }
                context.startActivity(intent)
            } else {
                Timber.w("${TAG}personalizations empty, falling back to showPhotosSettings")
                ambientComponent.photosSettingsManager.showPhotosSettings()
            }
        } catch (e: Exception) {
            Timber.e(e, "${TAG}Exception while saving personalized collections")
            // Any exception here, from setup, saving, cache clearing or launching, ends on the
            // error screen instead of reaching processS2DMessage.
            handleError(context)
        }
    }

    private fun recordDeliveryTime(
        writer: MinervaMetricWriter?,
        payload: JSONObject,
        metric: RraMetrics
    ) {
        // A missing key yields 0, and zero or negative stamps are skipped, so no duration is
        // written. For example, a stamp of 1000 read at 1250 records 250 ms.
        val eventTimestamp = payload.optLong(CREATION_TIMESTAMP_KEY, 0)
        if (eventTimestamp > 0) {
            val deliveryTime = System.currentTimeMillis() - eventTimestamp
            writer?.recordDuration(metric, deliveryTime)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        Timber.i("${TAG}Received async S2DM notification from WebApp Service at ${System.currentTimeMillis()}")
        // goAsync keeps the broadcast alive after onReceive returns, and the thread must call
        // finish on pendingResult on every path.
        val pendingResult = goAsync()
        Thread {
            processS2DMessage(context, intent, pendingResult)
        }.start()
    }

    private fun processS2DMessage(context: Context, intent: Intent, pendingResult: PendingResult) {
        val message = Message.constructMessageFromIntent(intent)
        val payload = message?.payload
        // A message that cannot be built and a message without a payload are handled the same way:
        // the pending result is finished and nothing else happens.
        if (payload == null) {
            Timber.e("${TAG}Received null message or payload")
            pendingResult.finish()
            return
        }
        try {
            val payloadString = String(payload, Charsets.UTF_8)
            Timber.d("${TAG}Payload: $payloadString")
            val jsonPayload = JSONObject(payloadString)
            // getString throws when "eventType" is missing; the catch below only logs it, so bad
            // payloads show no error screen.
            val eventType = jsonPayload.getString("eventType")
            handleEventType(context, eventType, jsonPayload)
        } catch (e: Exception) {
            Timber.e(e, "${TAG}Failed to process S2DM payload")
        }
        // This runs after both success and caught failure, so the broadcast is always released
        // once handling returns.
        pendingResult.finish()
    }

    private fun handleEventType(context: Context, eventType: String, jsonPayload: JSONObject) {
        // Event types other than these two are silently ignored.
        when (eventType) {
            "IN_PROCESSING" -> handleInProcessing(context, jsonPayload)
            "RESULT_READY" -> handleResultReady(context, jsonPayload)
        }
    }

    private fun handleInProcessing(context: Context, jsonPayload: JSONObject) {
        val writer = context.getRraMetricWriter()
        writer?.recordCounter(RraMetrics.RRA_S2DM_IN_PROCESSING_RECEIVED)
        recordDeliveryTime(writer, jsonPayload, RraMetrics.RRA_S2DM_IN_PROCESSING_DELIVERY_TIME)
        Timber.i("${TAG}Launching room art processing screen")
        val intent = Intent(context, RoomArtGeneratingActivity::class.java).apply {
            // NEW_TASK is needed because the activity is started from a receiver context, not from
            // an activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e, "${TAG}Failed to launch RoomArtGeneratingActivity - activity not found")
            handleError(context)
        } catch (e: Exception) {
            Timber.e(e, "${TAG}Failed to launch RoomArtGeneratingActivity - exception")
            handleError(context)
        }
    }

    private fun handleError(context: Context) {
        Timber.i("%s%s", TAG, "Launching room art error screen")
        val intent = Intent(context, RoomArtErrorActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        try {
            context.startActivity(intent)
            // The error counter is recorded only after the launch succeeds, so a failed launch is
            // logged but not counted.
            context.getRraMetricWriter()?.recordCounter(RraMetrics.RRA_ERROR_SCREEN_SHOWN)
        } catch (e: Exception) {
            Timber.e(e, "%s%s", TAG, "Failed to launch RoomArtErrorActivity")
        }
    }

    private fun handleResultReady(context: Context, jsonPayload: JSONObject) {
        val writer = context.getRraMetricWriter()
        writer?.recordCounter(RraMetrics.RRA_S2DM_RESULT_READY_RECEIVED)
        recordDeliveryTime(writer, jsonPayload, RraMetrics.RRA_S2DM_RESULT_READY_DELIVERY_TIME)
        try {
            val collectionsArray = jsonPayload.getJSONArray(PERSONALIZED_COLLECTIONS_KEY)
            val personalizedCollections = parsePersonalizedCollections(collectionsArray)
            // A zero is written on success, so the parse-failure metric has a data point for good
            // payloads too. The catch writes the one-argument form.
            writer?.recordCounter(RraMetrics.RRA_S2DM_RESULT_READY_PARSE_FAILURE, 0L)
            Timber.i("${TAG}Results ready, saving ${personalizedCollections.size} personalized collections")
            savePersonalizedCollectionsAndNavigate(context, personalizedCollections)
        } catch (e: Exception) {
            Timber.e(e, "${TAG}Failed to parse RESULT_READY payload")
            writer?.recordCounter(RraMetrics.RRA_S2DM_RESULT_READY_PARSE_FAILURE)
            handleError(context)
        }
    }

    @Throws(JSONException::class)
    private fun parsePersonalizedCollections(collectionsArray: JSONArray): List<PersonalizedCollection> {
        val personalizedCollections = mutableListOf<PersonalizedCollection>()
        // For example, an object with contentIds ["a","b"] and a localizedMetadata holding a
        // locale yields one collection with two IDs. An empty array yields an empty list.
        for (i in 0 until collectionsArray.length()) {
            val collectionObject = collectionsArray.getJSONObject(i)
            val contentIds = mutableListOf<String>()
            // "contentIds", "localizedMetadata" and "locale" are required, and a missing one
            // throws JSONException, which aborts the whole parse.
            val contentIdsArray = collectionObject.getJSONArray("contentIds")
            for (j in 0 until contentIdsArray.length()) {
                contentIds.add(contentIdsArray.getString(j))
            }
            val localizedMetadataObject = collectionObject.getJSONObject("localizedMetadata")
            val locale = localizedMetadataObject.getString("locale")
            // Title and description are optional: optString returns a default instead of throwing.
            val title = localizedMetadataObject.optString("title")
            val description = localizedMetadataObject.optString("description")
            personalizedCollections.add(
                PersonalizedCollection(
                    LocalizedMetadata(locale, title, description), contentIds
                )
            )
        }
        return personalizedCollections
    }
}
