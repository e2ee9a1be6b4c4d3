package com.amazon.layoutmanager.common.metrics.minerva

/**
 * The below metrics fields should be kept in-sync with the "l1ta" Minerva Metric Generator.
 * This can be modified to suit your Mermaid metric needs.
 */
class FOSWidgetMetricsSchema {
    /**
     * Used only through this companion; the widget helpers read the set below on every widget
     * record.
     */
    companion object {
        /**
         * Every widget record carries one field per name in this set, after the four base fields
         * widget_size, widget_version, widget_id and composition_id. None of those four names may
         * be added here, or a record would hold that name twice. Names must match the generator's
         * field names exactly, because the helper picks the requested field by plain string
         * equality. An unknown name still produces a record with no field flagged. The tags beside
         * each name are not read by code: a name recorded through recordWidgetCounterMetric is
         * summed, and one recorded through recordWidgetLatencyMetric is averaged, whatever its tag
         * says. With 37 names here, each widget record holds 41 fields. setOf keeps declaration
         * order, and the set is a var that is read again on each call.
         */
        var schemaFieldNameSet: Set<String> = setOf(
            // APL package metrics
            // [Counter] The count of APL Package retrieval errors in a lifecycle of a widget.
            "apl_package_cache_error_count",

            // [Counter] The count of widgets that are rendered.
            "rendered_count",

            // [Counter] The count of widgets that are rendered and are visible to the user.
            "rendered_visible_count",

            // [Counter] The count of widgets that fail to render due to temporary errors.
            "rendered_temporary_error_count",

            // [Counter] The count of widgets that fail to render due to permanent errors.
            "rendered_permanent_error_count",

            // [Counter] The count of widgets that have a manually retryable error and require manual
            // intervention for recovery.
            "rendered_manually_retryable_error_count",

            // The count of active widgets with respect to their states in a given time frame
            "widget_census_count",

            // The count of created widgets in a given time frame
            "created_widget_census_count",

            // The count of loading widgets in a given time frame
            "loading_widget_census_count",

            // The count of visible widgets in a given time frame
            "visible_widget_census_count",

            // The count of temporary failed widgets in a given time frame
            "failed_temporary_widget_census_count",

            // The count of permanent failed widgets in a given time frame
            "failed_permanent_widget_census_count",

            // The count of manually retryable failed widgets in a given time frame
            "failed_manually_retryable_widget_census_count",

            // [Counter] The count of times a widget after being rendered was long pressed.
            "long_press_count",

            // [Counter] The count of times a widget after being rendered was long pressed and its
            // status got updated to "Removed".
            "long_press_removed_count",

            // [Counter] The count of times a widget after being rendered was long pressed and its
            // status got updated to "Configured".
            "long_press_configured_count",

            // [Counter] The count of times a widget after being rendered was long pressed and its
            // status got updated to "Shrunk".
            "long_press_shrunk_count",

            // [Counter] The count of times a widget after being rendered was long pressed and its
            // status got updated to "Expanded".
            "long_press_expanded_count",

            // [Counter] The count of times a widget was removed or deleted because of the removal
            // of its UnifiedPresentationItem.
            "rearrange_removed_count",

            // [Counter] The count of times a widget was removed or deleted because of the removal
            // of its Presentation Window.
            "presentation_window_removed_count",

            // [Counter] The count of times a widget was created due to the addition
            // of its Presentation Window.
            "presentation_window_created_count",

            // [Counter] The count of successful deep links executed by a widget.
            "deep_linking_success_count",

            // [Counter] The count of failed deep links executed by a widget.
            "deep_linking_failed_count",

            // [Counter] The number of images downloaded over a widget's lifecycle
            "image_download_count",

            // [Counter] The number of packages downloaded over a widget's lifecycle
            "package_download_count",

            // The size of downloaded resources in MB.
            "resource_download_size_mb",

            // [Counter] The count of successful outbound request calls (supply_user_event) from a widget.
            "user_event_success_count",

            // [Counter] The count of failed outbound request calls (supply_user_event) from a widget.
            "user_event_failed_count",

            // [Latency] The time (in ms) from the widget' state change to Initialize.
            "widget_loaded_latency",

            // [Latency] The amount of time it takes for a document to be fully rendered (inflated)
            "render_complete_latency",

            // [Latency] The amount of time it takes for the document to be fetched and ready to display
            "document_ready_latency",

            // [Latency] The amount of time it takes for the entire document to display, including animations
            "display_complete_latency",

            // [Counter] The count of successful outbound user_event (supply_user_event) interception and
            // converted into an inbound request call from the nested widgets inside a widget.
            "user_event_converted_to_inline_count",

            // [Latency] The time taken for the apl package loaded and rendered to the canvas.
            "apl_package_loaded_time",

            // [Counter] The count of failure for document inflation
            "inflation_failed_count",

            // [Counter] The count of success for document inflation
            "inflation_success_count",

            // [Counter] The count of execution of commands through the execLegacyCommands property.
            "execute_commands_request_count",
        )
    }
}
