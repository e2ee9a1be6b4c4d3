package com.amazon.layoutmanager.common.metrics.minerva

import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.model.WidgetSize
import com.amazon.layoutmanager.metrics.minerva.MinervaMetricDetail
import com.amazon.layoutmanager.metrics.minerva.MinervaMetricField
import com.amazon.layoutmanager.metrics.minerva.MinervaMetricField.Companion.AggregationType
import com.amazon.layoutmanager.metrics.minerva.MinervaMetricsProvider

class MinervaMetricsHelper {
    companion object {

        // Metrics group name (aka generator) defined by the FOS team, which can be re-used by the integration teams
        const val FWP_METRICS_GROUP = "qlg1i6le"

        /**
         * Builds one SUM field per common schema name, each holding value, and flags only the
         * field equal to fieldName. For example, recordCommonCounterMetric("api_destroy") sends 36
         * fields, each with value 1, and only api_destroy is flagged.
         */
        fun recordCommonCounterMetric(
            fieldName: String,
            metricGroup: String = FWP_METRICS_GROUP,
            value: Long = 1
        ) {
            val fields = mutableListOf<MinervaMetricField>()
            FOSCommonMetricsSchema.schemaFieldNameSet.forEach {
                fields.add(
                    MinervaMetricField(
                        it,
                        value,
                        AggregationType.SUM,
                        it == fieldName
                    )
                )
            }

            // getInstance can return null for a group, and the record is then dropped without
            // error, so a misspelled metricGroup fails silently. The schema string does not follow
            // metricGroup.
            MinervaMetricsProvider.getInstance(metricGroup)?.recordMetric(
                MinervaMetricDetail(fields),
                "hfi5/2/02330460"
            )
        }

        // In this method, we emit a single value for the specified latency metric field and
        // ensure all other metrics in the same schema have a value of 0
        fun recordCommonLatencyMetric(
            fieldName: String,
            latency: Long,
            metricGroup: String = FWP_METRICS_GROUP
        ) {
            // Same shape as the counter record, but uses AVERAGE and puts latency in every field.
            val fields = mutableListOf<MinervaMetricField>()
            FOSCommonMetricsSchema.schemaFieldNameSet.forEach {
                fields.add(
                    MinervaMetricField(
                        it,
                        latency,
                        AggregationType.AVERAGE,
                        it == fieldName
                    )
                )
            }

            MinervaMetricsProvider.getInstance(metricGroup)?.recordMetric(
                MinervaMetricDetail(fields),
                "hfi5/2/02330460"
            )
        }

        /**
         * value defaults to 1, so a call that gives only the widget and fieldName counts one
         * event.
         */
        fun recordWidgetCounterMetric(
            widget: Widget,
            fieldName: String,
            metricGroup: String = FWP_METRICS_GROUP,
            value: Long = 1
        ) {
            // The four base fields come first and the 37 schema fields are appended after them.
            val fields = createBaseWidgetMetricFields(widget)
            FOSWidgetMetricsSchema.schemaFieldNameSet.forEach {
                fields.add(
                    MinervaMetricField(
                        it,
                        value,
                        AggregationType.SUM,
                        it == fieldName
                    )
                )
            }

            MinervaMetricsProvider.getInstance(metricGroup)?.recordMetric(
                MinervaMetricDetail(fields),
                "l1ta/2/02330460"
            )
        }

        // In this method, we emit a single value for the specified latency metric field and
        // ensure all other metrics in the same schema have a value of 0
        fun recordWidgetLatencyMetric(
            widget: Widget,
            fieldName: String,
            latency: Long,
            metricGroup: String = FWP_METRICS_GROUP
        ) {
            // The base fields come first, then each schema field holds latency and uses AVERAGE,
            // with only fieldName flagged.
            val fields = createBaseWidgetMetricFields(widget)
            FOSWidgetMetricsSchema.schemaFieldNameSet.forEach {
                fields.add(
                    MinervaMetricField(
                        it,
                        latency,
                        AggregationType.AVERAGE,
                        it == fieldName
                    )
                )
            }

            MinervaMetricsProvider.getInstance(metricGroup)?.recordMetric(
                MinervaMetricDetail(fields),
                "l1ta/2/02330460"
            )
        }

        // The below metrics are a part of the MetricGenerator qlg1i6le. They correspond to the
        // Minerva Metrics we are emitting. This can be modified to suit your Mermaid metric needs.
        private fun createBaseWidgetMetricFields(widget: Widget): MutableList<MinervaMetricField> {
            // Each base field uses AggregationType.NONE. A null widget version is sent as an empty
            // string.
            return mutableListOf(
                MinervaMetricField(
                    "widget_size",
                    when (widget.size) {
                        // Only these three sizes get a label. Any other WidgetSize is sent as an
                        // empty string.
                        WidgetSize.ExtraSmall -> "EXTRA_SMALL"
                        WidgetSize.Medium -> "MEDIUM"
                        WidgetSize.ExtraLarge -> "EXTRA_LARGE"
                        else -> ""
                    },
                    AggregationType.NONE
                ),
                MinervaMetricField(
                    "widget_version",
                    (widget.version ?: ""),
                    AggregationType.NONE
                ),
                MinervaMetricField(
                    "widget_id",
                    widget.clientId,
                    AggregationType.NONE
                ),
                MinervaMetricField(
                    "composition_id",
                    widget.composition.id,
                    AggregationType.NONE
                )
            )
        }
    }
}
