/*
 * Lists the eight per-widget counter names. WidgetMinervaMetricLogger sends each of them as a SUM
 * field, with value 1 in counter records and 0 in latency records.
 */
package com.amazon.multimodal.sharedutils.minerva.widgets.schemas

class MinervaQSAWidgetCounterSchema {
    companion object {
        var schemaFieldNameSet: MutableSet<String> = mutableSetOf()
            get() {
                // The set is filled on the first read, and again on any later read that finds it
                // empty.
                if (field.size == 0) {
                    field.add("qsa_widget_rendered_count")
                    field.add("qsa_widget_rendered_visible_count")
                    field.add("qsa_widget_rendered_temporary_error_count")
                    field.add("qsa_widget_rendered_permanent_error_count")
                    field.add("qsa_open_url_sent")
                    field.add("qsa_long_press_count")
                    field.add("qsa_long_press_removed_count")
                    field.add("qsa_long_press_configured_count")
                }
                return field
            }
    }
}
