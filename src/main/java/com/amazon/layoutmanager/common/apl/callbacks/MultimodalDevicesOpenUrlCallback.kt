/*
 * Handles open-URL requests for one widget by passing them to a multimodal handler built with the
 * deep-linking apps, the allowed clients, custom schemes enabled and the skill id. When the
 * interaction check is off or accessibility mode is on, the URL is sent at once. Otherwise a
 * content provider is queried by widget id, and the URL is sent only if its interaction column
 * reads 1. A failed checked send may write back a row with one retry fewer. Every failure bumps a
 * failure counter and reports false to the caller.
 */
package com.amazon.layoutmanager.common.apl.callbacks

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context

import com.amazon.apl.android.dependencies.IOpenUrlCallback
import com.amazon.aria.openurl.OpenUrlHandlerConfig
import com.amazon.aria.openurl.OpenUrlHandlerMultimodal
import com.amazon.layoutmanager.common.metrics.minerva.MinervaMetricsHelper
import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.provider.InteractionContentProvider
import com.amazon.layoutmanager.common.utils.AccessibilityModeObserver
import com.amazon.layoutmanager.common.utils.LogUtils

class MultimodalDevicesOpenUrlCallback(
        context: Context,
        skillId: String,
        private val widget: Widget,
        private val accessibilityModeObserver: AccessibilityModeObserver,
        private val useInteractionContentProvider: Boolean = true,
        private val deepLinkingConfig: DeepLinkingConfiguration = DefaultDeepLinkingConfiguration
    ) : IOpenUrlCallback {
    private val contentResolver: ContentResolver = context.contentResolver
    private val openUrlHandlerConfig: OpenUrlHandlerConfig = OpenUrlHandlerConfig.builder()
        .deeplinkingAppsList(deepLinkingConfig.getDeepLinkingApplications())
        .allowedListedClients(ALLOWED_CLIENTS)
        .isCustomSchemeEnabled(true)
        .skillId(skillId)
        .build()
    private val openUrlHandlerMultimodal: OpenUrlHandlerMultimodal = OpenUrlHandlerMultimodal(context, openUrlHandlerConfig)
    override fun onOpenUrl(url: String, openUrlCallbackResult: IOpenUrlCallback.IOpenUrlCallbackResult) {
        LogUtils.info(this, "onOpenUrl; url=$url")
        // This runs before the outcome is known, so it counts attempts rather than successes.
        MinervaMetricsHelper.recordWidgetCounterMetric(widget, "deep_linking_success_count")
        if (!useInteractionContentProvider || accessibilityModeObserver.getAccessibilityMode()){
            // If voiceview mode is enabled or the interaction check is off, just send the request.
            LogUtils.info(this, "VoiceView Enabled, sending OpenURL request immediately.")
            // In this path the caller hears the result before the failure metric is recorded, and
            // no retry row is ever written.
            openUrlHandlerMultimodal.onOpenUrl(url) { result ->
                openUrlCallbackResult.onResult(result)
                if (!result) {
                    MinervaMetricsHelper.recordWidgetCounterMetric(widget, "deep_linking_failed_count")
                }
            }
        } else {
            // For multi-modal devices, check with Interaction Content Provider before making openUrl request
            val cursor = contentResolver.query(InteractionContentProvider.CONTENT_PROVIDER_URI,
                arrayOf("interaction", "retry"),
                widget.id, null, null)
            // The widget id is passed as the selection string; a null cursor, an empty result or
            // an interaction value other than 1 all lead to the ignore branch.
            try {
                if (cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex("interaction")) == 1) {
                    var retryTime = 0
                    // The retry column is optional; if it is absent the count stays 0, and a
                    // failure then writes no retry row.
                    if (cursor.getColumnIndex("retry") >= 0) {
                        retryTime = cursor.getInt(cursor.getColumnIndex("retry"))
                    }
                    LogUtils.info(this, "Interaction Available, sending OpenUrl request.")
                    // The result callback may run after finally has closed the cursor, so it
                    // relies on the retryTime already copied out.
                    openUrlHandlerMultimodal.onOpenUrl(url) { result ->
                        if (!result) {
                            LogUtils.info(this, "OpenUrl request failed")
                            if (retryTime > 0) {
                                // For example, a row with retry 2 leads on failure to an insert
                                // with retry 1 and a 10000 ms expiry; a row with retry 0 inserts
                                // nothing.
                                val contentValues = ContentValues()
                                contentValues.put("widgetId", widget.id)
                                contentValues.put("expireAfterMs", 10000)
                                contentValues.put("retry", retryTime - 1)
                                contentResolver.insert(InteractionContentProvider.CONTENT_PROVIDER_URI, contentValues)
                            }
                            MinervaMetricsHelper.recordWidgetCounterMetric(widget, "deep_linking_failed_count")
                        }
                        openUrlCallbackResult.onResult(result)
                    }
                } else {
                    LogUtils.info(this, "Interaction Not Available, ignoring OpenUrl request.")
                    MinervaMetricsHelper.recordWidgetCounterMetric(widget, "deep_linking_failed_count")
                    openUrlCallbackResult.onResult(false)
                }
            } catch (e: Exception) {
                // Exceptions raised while reading the cursor or starting the send count as
                // failures and report false; the cursor still closes in finally.
                MinervaMetricsHelper.recordWidgetCounterMetric(widget, "deep_linking_failed_count")
                LogUtils.info(this, "Encountered an exception and failed to send OpenUrl request: $e")
                openUrlCallbackResult.onResult(false)
            } finally {
                cursor?.close()
            }
        }
    }

    companion object {
        /**
         * Identifiers handed to the handler config as allowed clients; every instance of this
         * class shares the one list.
         */
        private val ALLOWED_CLIENTS: List<String> = listOf(
            "amzn1.ask.skill.SKILL_ID_01",
            "amzn1.ask.skill.SKILL_ID_02",
            "amzn1.ask.skill.SKILL_ID_03",
            "amzn1.ask.skill.SKILL_ID_04",
            "amzn1.ask.skill.SKILL_ID_05",
            "amzn1.ask.skill.SKILL_ID_06",
            "amzn1.ask.skill.SKILL_ID_07",
            "amzn1.ask.skill.SKILL_ID_08",
            "amzn1.ask.skill.SKILL_ID_09",
            "amzn1.ask.skill.SKILL_ID_10",
            "amzn1.ask.skill.SKILL_ID_11",
            "amzn1.ask.skill.SKILL_ID_12",
            "amzn1.ask.skill.SKILL_ID_13",
            "amzn1.ask.skill.SKILL_ID_14",
            "amzn1.ask.skill.SKILL_ID_15",
            "amzn1.ask.skill.SKILL_ID_16",
            "amzn1.ask.skill.SKILL_ID_17",

            "Domain:Application:Clock",
            "Domain:Application:Music",
            "amzn1.ask.skill.SKILL_ID_18_live_rcp",

            "amzn1.ask.skill.SKILL_ID_19",

            "amzn1.ask.skill.SKILL_ID_20",

            "amzn1.ask.skill.SKILL_ID_21",
            "amzn1.ask.skill.SKILL_ID_22",
            "amzn1.ask.skill.SKILL_ID_23",

            "amzn1.ask.skill.SKILL_ID_24"
        )
    }
}
