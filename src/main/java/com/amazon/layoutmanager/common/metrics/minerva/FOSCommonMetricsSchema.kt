package com.amazon.layoutmanager.common.metrics.minerva

/**
 * The below metrics fields should be kept in-sync with the "qlg1i6le" Minerva Metric Generator.
 * This can be modified to suit your Mermaid needs.
 */
class FOSCommonMetricsSchema {
    /**
     * Used only through this companion; the helpers read the set below on every common record.
     */
    companion object {
        /**
         * Every common record carries one field per name in this set, so adding or removing a name
         * changes the shape of every record sent, not just the one being recorded. Names must
         * match the generator's field names exactly, because the helper picks the requested field
         * by plain string equality. A requested name missing from this set still produces a
         * record, but no field in it is flagged as the requested one. setOf keeps declaration
         * order, so fields go out in the order listed here. The set is a var and is read again on
         * each call, so replacing it affects only records built afterwards. The [Counter] and
         * [Latency] tags are not read by code; the helper chosen by the caller sets SUM or
         * AVERAGE.
         */
        var schemaFieldNameSet: Set<String> = setOf(
            // [Counter] The count of widgets with respect to the connection state.
            "connected_census_count",
            "connecting_census_count",
            "disconnected_census_count",
            "reconnecting_census_count",

            // [Counter] Counters of known APIs from the web service
            "api_initialize",
            "api_destroy",
            "api_remove_element",
            "api_move_element",
            "api_resize_widget",
            "api_report_presentation_error",
            "api_clear_widget_render_errors",
            "api_locale_changed",

            // [Counter] A counter of the number of times the Composition Id is null when sending an event
            // to the proxy.
            "composition_null_id_sent",

            // [Counter] A counter of the times that the reporting of the Census metrics was met.
            "census_metrics_reported",

            // [Counter] A counter of the times that the reporting of the Census metrics was not met.
            "census_metrics_reporting_skipped",

            // APL package memory cache metrics
            // [Counter] The count of APL Package errors from In-Memory Cache.
            "apl_memory_package_cache_error_count",

            // [Counter] The count of APL Package misses from In-Memory Cache
            "apl_memory_package_cache_miss_count",

            // APL package disk cache metrics
            // [Counter] The count of APL Package errors from Disk Cache.
            "apl_disk_package_cache_error_count",

            // [Counter] The count of APL Package misses from Disk Cache.
            "apl_disk_package_cache_miss_count",

            // APL package network cache metrics
            // [Counter] A counter of APL package download errors from Network Cache.
            "apl_network_package_cache_error_count",

            // [Latency] The time taken from when the CompositionUpdateRequest is received until the
            // creation of the Loading state in which the progress spinner is displayed.
            "compositionupdaterequest_loading",

            // [Latency] The time taken from when the CompositionUpdateRequest is received until the
            // creation of the Rendered state in which the actual requested content is displayed.
            "compositionupdaterequest_rendering",

            // [Latency] The time taken for the entire CompositionUpdateRequest operation to complete.
            "compositionupdaterequest_total",

            // [Latency] The time taken for a user to perceive a successful CompositionUpdateRequest
            // operation.
            "compositionupdaterequest_perceived",

            // [Latency] The time taken from when the InitializeRequest is received until the
            // creation of the Loading state in which the progress spinner is displayed.
            "init_loading",

            // [Latency] The time taken from when the InitializeRequest is received until the
            // creation of the Rendered state in which the actual requested content is displayed.
            "init_rendering",

            // [Latency] The time taken for the entire InitializeRequest operation to complete.
            "init_total",

            // [Latency] The time taken for a user to perceive a successful Initialize CompositionUpdate
            // operation.
            "init_perceived",

            // [Latency] The time taken for a local render, from accepting a Render request until
            // RenderResponse is sent.
            "localrender_total",

            // [Latency] The time taken for a local remove, from accepting a Remove request until
            // RemoveResponse is sent.
            "localremove_total",

            // [Latency] The time taken for a local update, from accepting an Update request until
            // UpdateResponse is sent.
            "localupdate_total",

            // [Latency] The time taken for a local move, from accepting a Move request until
            // MoveResponse is sent.
            "localmove_total",

            // [Latency] The time taken from when the DefaultInitializeRequest is received until the
            // creation of the Loading state in which the spinner is displayed.
            "defaultinit_loading",

            // [Latency] The time taken from when the DefaultInitializeRequest is received until the
            // creation of the Rendered state in which the actual requested content is displayed.
            "defaultinit_rendering",

            // [Latency] The time taken for the entire DefaultInitializeRequest operation to complete.
            "defaultinit_total",

            // [Latency] The time taken for a user to perceive a successful Default Initialize
            // CompositionUpdate operation.
            "defaultinit_perceived",
        )
    }
}
