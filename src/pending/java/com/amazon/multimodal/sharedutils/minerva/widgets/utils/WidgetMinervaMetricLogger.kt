/*
 * Turns widget events into Minerva metric records. Each public method builds a fresh list of
 * MinervaMetricField entries and hands it, with a fixed schema identifier, to one
 * MinervaMetricsProvider. Widget events start from the four descriptive fields of
 * createBaseWidgetMetricFields and then add one field per name from the schema sets. Counter names
 * get 1 and latency names get the measured latency, while names of the other kind are filled with
 * 0. Only the field whose name equals the caller's fieldName is flagged as main. destroy forwards
 * to the provider.
 */
package com.amazon.multimodal.sharedutils.minerva.widgets.utils

import android.content.Context

import com.amazon.multimodal.sharedutils.minerva.MinervaMetricDetail
import com.amazon.multimodal.sharedutils.minerva.MinervaMetricField
import com.amazon.multimodal.sharedutils.minerva.MinervaMetricsProvider
import com.amazon.multimodal.sharedutils.minerva.widgets.data.WidgetData
import com.amazon.multimodal.sharedutils.minerva.widgets.schemas.MinervaQSAMiscCounterSchema
import com.amazon.multimodal.sharedutils.minerva.widgets.schemas.MinervaQSAWidgetCounterSchema
import com.amazon.multimodal.sharedutils.minerva.widgets.schemas.MinervaQSAWidgetLatencySchema

/**
 * groupId and submissionInterval are only passed to the default provider's constructor, so they
 * have no effect when a provider is supplied.
 */
class WidgetMinervaMetricLogger(
    context: Context,
    groupId: String = FWP_METRICS_GROUP,
    submissionInterval: Long = SUBMISSION_INTERVAL,
    minervaMetricsProvider: MinervaMetricsProvider = MinervaMetricsProvider(
        context,
        groupId,
        submissionInterval
    )
) {
    private var minervaMetricsProvider: MinervaMetricsProvider? = minervaMetricsProvider

    companion object {
        private const val FWP_METRICS_GROUP = "qlg1i6le"
        /**
         * 60 × 60 × 1000 = 3,600,000 ms, computed in Long to match the submissionInterval type.
         */
        private const val SUBMISSION_INTERVAL = 60L * 60L * 1000L // 1 hr
    }

    /**
     * Builds one record for a widget counter event: the base fields, then every widget counter
     * name with value 1, flagging only the name equal to fieldName. An unknown fieldName still
     * sends a record, just with no main field. For example, "qsa_long_press_count" gives 4 + 8 + 1
     * = 13 fields, with that one flagged.
     */
    fun recordQsaWidgetCounterMetric(widgetData: WidgetData, fieldName: String) {
        val fields = createBaseWidgetMetricFields(widgetData)
        MinervaQSAWidgetCounterSchema.schemaFieldNameSet.forEach {
            fields.add(
                MinervaMetricField(
                    name = it,
                    value = 1L, // sum aggregation with each log representing a count of one for the specific event type
                    type = MinervaMetricField.Companion.AggregationType.SUM,
                    isMainField = it == fieldName
                )
            )
        }

        // latency fields are not updated by counter events
        MinervaQSAWidgetLatencySchema.schemaFieldNameSet.forEach {
            // recordQsaWidgetLatency uses the same identifier, so both methods send the same set
            // of field names, each filling the other's names with 0.
            fields.add(
                MinervaMetricField(
                    name = it,
                    value = 0L, // event type is not latency
                    type = MinervaMetricField.Companion.AggregationType.AVERAGE,
                    isMainField = false
                )
            )
        }
        // The call is skipped if the provider reference is null.
        minervaMetricsProvider?.recordMetric(
            MinervaMetricDetail(
                fields = fields
            ),
            "syk0/2/02330400"
        )
    }

    /**
     * Each record carries exactly the ten misc names at value 1, with the one matching fieldName
     * flagged as main.
     */
    fun recordQsaMiscCounterMetric(fieldName: String) {
        val fields = mutableListOf<MinervaMetricField>()
        // No widget data
        MinervaQSAMiscCounterSchema.schemaFieldNameSet.forEach {
            fields.add(
                MinervaMetricField(
                    name = it,
                    value = 1L, // sum aggregation with each log representing a count of one for the specific event type
                    type = MinervaMetricField.Companion.AggregationType.SUM,
                    isMainField = it == fieldName
                )
            )
        }

        minervaMetricsProvider?.recordMetric(
            MinervaMetricDetail(
                fields = fields
            ),
            "zvv9/2/02330400"
        )
    }

    /**
     * Sends the base fields plus widget state, a render count, a failure count and an error
     * reason, 8 fields in all. Both counts carry 1, and renderFailed only picks which one is main.
     * For example, true flags qsa_widget_render_failed_count and leaves qsa_widget_render_count
     * unflagged.
     */
    fun recordQsaWidgetRenderMetric(widgetData: WidgetData, renderFailed: Boolean) {
        val fields = createBaseWidgetMetricFields(widgetData)

        // widget render details
        fields.addAll(listOf(
            MinervaMetricField(
                name = "qsa_widget_state",
                value = widgetData.state,
                type = MinervaMetricField.Companion.AggregationType.NONE,
                isMainField = false
            ),
            MinervaMetricField(
                name = "qsa_widget_render_count",
                value = 1L, // sum aggregation with each log representing a count of one for the specific event type
                type = MinervaMetricField.Companion.AggregationType.SUM,
                isMainField = !renderFailed
            ),
            MinervaMetricField(
                name = "qsa_widget_render_failed_count",
                value = 1L, // sum aggregation with each log representing a count of one for the specific event type
                type = MinervaMetricField.Companion.AggregationType.SUM,
                isMainField = renderFailed
            ),
            MinervaMetricField(
                name = "qsa_widget_error_reason",
                value = "NONE",
                type = MinervaMetricField.Companion.AggregationType.NONE,
                isMainField = false
            )
        ))
        // This record uses its own identifier, separate from both the widget counter/latency
        // records and the misc records.
        minervaMetricsProvider?.recordMetric(
            MinervaMetricDetail(
                fields = fields
            ),
            "odlw/2/03330400"
        )
    }

    /**
     * Every latency name carries the given latency with AVERAGE aggregation and is flagged where
     * it equals fieldName. For example, "qsa_quick_view_latency" with latency 250 gives one
     * flagged field of value 250.
     */
    fun recordQsaWidgetLatency(widgetData: WidgetData, fieldName: String, latency: Long) {
        val fields = createBaseWidgetMetricFields(widgetData)
        MinervaQSAWidgetLatencySchema.schemaFieldNameSet.forEach {
            fields.add(
                MinervaMetricField(
                    name = it,
                    value = latency,
                    type = MinervaMetricField.Companion.AggregationType.AVERAGE,
                    isMainField = it == fieldName
                )
            )
        }
        // Counter names follow at 0 with SUM, so this record matches the field names of
        // recordQsaWidgetCounterMetric while adding nothing to the counter sums.
        MinervaQSAWidgetCounterSchema.schemaFieldNameSet.forEach {
            fields.add(
                MinervaMetricField(
                    name = it,
                    value = 0L, // event type is not counter
                    type = MinervaMetricField.Companion.AggregationType.SUM,
                    isMainField = false
                )
            )
        }
        minervaMetricsProvider?.recordMetric(
            MinervaMetricDetail(
                fields = fields
            ),
            "syk0/2/02330400"
        )
    }

    /**
     * Returns a new mutable list on each call so that callers can append their own event fields.
     * The list holds size, version, clientId (sent as widget_id) and compositionId, all with NONE
     * aggregation and none flagged as main.
     */
    private fun createBaseWidgetMetricFields(widgetData: WidgetData): MutableList<MinervaMetricField> {
        val fields = mutableListOf<MinervaMetricField>()

        // general widget details
        fields.addAll(
            listOf(
                MinervaMetricField(
                    name = "widget_size",
                    value = widgetData.size,
                    type = MinervaMetricField.Companion.AggregationType.NONE,
                    isMainField = false
                ),
                MinervaMetricField(
                    name = "widget_version",
                    value = widgetData.version,
                    type = MinervaMetricField.Companion.AggregationType.NONE,
                    isMainField = false
                ),
                MinervaMetricField(
                    name = "widget_id",
                    value = widgetData.clientId,
                    type = MinervaMetricField.Companion.AggregationType.NONE,
                    isMainField = false
                ),
                MinervaMetricField(
                    name = "composition_id",
                    value = widgetData.compositionId,
                    type = MinervaMetricField.Companion.AggregationType.NONE,
                    isMainField = false
                )
            )
        )
        // The list always has exactly these four entries on return, so callers rely on appending
        // after them.
        return fields
    }

    /**
     * Forwards to the provider's destroy, if the reference is non-null.
     */
    fun destroy() {
        minervaMetricsProvider?.destroy()
    }
}
