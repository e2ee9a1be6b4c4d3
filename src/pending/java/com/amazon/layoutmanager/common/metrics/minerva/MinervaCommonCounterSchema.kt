/*
 * Supplies the counter field names for a schema through one shared set that fills itself on first
 * read with fixed names, followed by one "transaction_" name per request type from MetricNames.
 */
package com.amazon.layoutmanager.common.metrics.minerva

import com.amazon.layoutmanager.common.metrics.MetricNames

/**
 * Contains schema field names for common counter metrics
 */
class MinervaCommonCounterSchema {
    companion object {
        /**
         * LinkedHashSet keeps insertion order and drops duplicate names; because the setter is
         * public, assigning a non-empty set skips the fill, while emptying it triggers a refill on
         * the next read.
         */
        var schemaFieldNameSet: MutableSet<String> = LinkedHashSet()
            get() {
                // Filled lazily on first access while the set is empty
                if (field.size == 0) {
                    field.add("connected_census_count")
                    field.add("connecting_census_count")
                    field.add("disconnected_census_count")
                    field.add("reconnecting_census_count")
                    field.add("api_initialize")
                    field.add("api_destroy")
                    field.add("api_remove_element")
                    field.add("api_move_element")
                    field.add("api_resize_widget")
                    field.add("api_report_presentation_error")
                    field.add("api_clear_widget_render_errors")
                    field.add("api_update_context")
                    field.add("api_locale_changed")
                    field.add("composition_null_id_sent")
                    field.add("widget_remove_during_oobe")
                    // Create counter of transaction names dynamically
                    MetricNames.Minerva.CommonCounter.REQUEST_TYPE_LIST.map { it ->
                        field.add("transaction_" + it)
                    }
                }
                // Returns the shared mutable instance itself, so any caller's changes are visible
                // to every other reader.
                return field
            }
    }
}
