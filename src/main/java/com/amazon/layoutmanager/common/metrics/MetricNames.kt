package com.amazon.layoutmanager.common.metrics

/**
 * Values are const strings, so Kotlin inlines them into callers; changing a value needs callers
 * recompiled, and changes the name under which the metric is reported.
 */
class MetricNames {
    /**
     * Constants for Minerva metrics for common information.
     */
    object Minerva {
        /**
         * Widget size values.
         */
        const val SIZE_EXTRA_LARGE = "EXTRA_LARGE"
        /**
         * The size values are upper case, unlike the lower-case metric keys in this object.
         */
        const val SIZE_EXTRA_SMALL = "EXTRA_SMALL"
        const val SIZE_MEDIUM = "MEDIUM"
        /**
         * A metric key like those below, not one of the size values above it.
         */
        const val WIDGET_VERSION = "widget_version"

        /**
         * Metric for tracking current runtime instance Id.
         */
        const val INSTANCE_ID = "instance_id"

        /**
         * Metric for tracking the composition Id.
         */
        const val COMPOSITION_ID = "composition_id"

        /**
         * Metric for tracking the widget size.
         */
        const val WIDGET_SIZE = "widget_size"

        /**
         * Metric for tracking the widget ID.
         */
        const val WIDGET_ID = "widget_id"

        /**
         * Constants for FOS common runtime information.
         */
        object FOSCommonMetrics {
            /**
             * Schema Id for Common Metrics.
             */
            const val SCHEMA_ID = "hfi5/2/02330460"

            /**
             * Metric for tracking missing composition id requests.
             */
            const val METRIC_NAME_NULL_ID_SENT = "composition_null_id_sent"

            /**
             * Metric for reporting CEE API Runtime.initialize() calls.
             */
            const val INITIALIZE = "api_initialize"

            /**
             * Metric for reporting CEE API Runtime.destroy() calls.
             */
            const val DESTROY = "api_destroy"

            /**
             * Metric for reporting CEE APL package cache miss count.
             */
            const val APL_DISK_PACKAGE_CACHE_MISS_COUNT = "apl_disk_package_cache_miss_count"

            /**
             * Metric for reporting CEE APL package cache error count.
             */
            const val APL_DISK_PACKAGE_CACHE_ERROR_COUNT = "apl_disk_package_cache_error_count"

            /**
             * Metric for reporting CEE APL package in memory cache miss count.
             */
            const val APL_MEMORY_PACKAGE_CACHE_MISS_COUNT = "apl_memory_package_cache_miss_count"

            /**
             * Metric for reporting CEE APL package in memory cache error count.
             */
            const val APL_MEMORY_PACKAGE_CACHE_ERROR_COUNT = "apl_memory_package_cache_error_count"

            /**
             * Metric for reporting CEE APL package network cache error count.
             */
            const val APL_NETWORK_PACKAGE_CACHE_ERROR_COUNT = "apl_network_package_cache_error_count"

            /**
             * Metric for reporting CEE API Environment.updateComposition() calls.
             */
            const val COMPOSITION_UPDATE_REQUEST_LOADING = "compositionupdaterequest_loading"
            /**
             * The same "compositionupdaterequest_" prefix with a phase suffix. The doc comment
             * above covers all four lines.
             */
            const val COMPOSITION_UPDATE_REQUEST_PERCEIVED = "compositionupdaterequest_perceived"
            const val COMPOSITION_UPDATE_REQUEST_RENDERING = "compositionupdaterequest_rendering"
            const val COMPOSITION_UPDATE_REQUEST_TOTAL = "compositionupdaterequest_total"

            /**
             * Metric for reporting CEE locale change API count.
             */
            const val LOCALE_CHANGED = "api_locale_changed"

            /**
             * Metric for reporting CEE report render error API count.
             */
            const val REPORT_PRESENTATION_ERROR = "api_report_presentation_error"

            /**
             * Metric for reporting CEE clear render errors API count.
             */
            const val CLEAR_WIDGET_RENDER_ERRORS = "api_clear_widget_render_errors"

            /**
             * Metric for reporting CEE resize widget API count.
             */
            const val RESIZE_WIDGET = "api_resize_widget"

            /**
             * Metric for reporting CEE move element API count.
             */
            const val MOVE_ELEMENT = "api_move_element"

            /**
             * Metric for reporting CEE remove element API count.
             */
            const val REMOVE_ELEMENT = "api_remove_element"

            /**
             * Metric for disconnected widgets
             */
            const val DISCONNECTED_CENSUS_COUNT = "disconnected_census_count"

            /**
             * Metric for connected widgets
             */
            const val CONNECTED_CENSUS_COUNT = "connected_census_count"

            /**
             * Metric for connecting widgets
             */
            const val CONNECTING_CENSUS_COUNT = "connecting_census_count"

            /**
             * Metric for reconnecting widgets
             */
            const val RECONNECTING_CENSUS_COUNT = "reconnecting_census_count"

            /**
             * Metric for init widget experience time metrics.
             */
            const val INIT_LOADING = "init_loading"
            /**
             * The init timing set uses the same four suffixes as the composition update set:
             * loading, perceived, rendering, total.
             */
            const val INIT_PERCEIVED = "init_perceived"
            const val INIT_RENDERING = "init_rendering"
            const val INIT_TOTAL = "init_total"

            /**
             * Metric for default init widget experience time metrics.
             */
            const val DEFAULT_INIT_LOADING = "defaultinit_loading"
            /**
             * The "defaultinit_" prefix keeps the default init timings apart from the "init_"
             * ones.
             */
            const val DEFAULT_INIT_PERCEIVED = "defaultinit_perceived"
            const val DEFAULT_INIT_RENDERING = "defaultinit_rendering"
            const val DEFAULT_INIT_TOTAL = "defaultinit_total"

            /**
             * Metrics for census reporting runs.
             */
            const val CENSUS_METRICS_REPORTED = "census_metrics_reported"
            /**
             * The manager records this once per census run when no reporter is registered.
             * CENSUS_METRICS_REPORTED is recorded once per registered reporter instead.
             */
            const val CENSUS_METRICS_REPORTING_SKIPPED = "census_metrics_reporting_skipped"

            /**
             * Metrics for local changes to Composition
             */
            // Time it takes for a local render
            const val LOCAL_RENDER_TOTAL = "localrender_total"
            // Time it takes for a local update
            const val LOCAL_UPDATE_TOTAL = "localupdate_total"

            // Time it takes for a local move
            const val LOCAL_MOVE_TOTAL = "localmove_total"
            // Time it takes for a local remove
            const val LOCAL_REMOVE_TOTAL = "localremove_total"
        }

        /**
         * Constants for FOS widget information.
         */
        object FOSWidgetMetrics {
            /**
             * Schema Id for Widget Metrics.
             */
            const val SCHEMA_ID = "l1ta/2/02330460"
            /**
             * Metric for total times a widget is rendered.
             */
            const val RENDERED_COUNT = "rendered_count"

            /**
             * Metric for total times a visible widget is rendered.
             */
            const val RENDERED_VISIBLE_COUNT = "rendered_visible_count"

            /**
             * Metric for total times a widget is long pressed.
             */
            const val LONG_PRESS_COUNT = "long_press_count"

            /**
             * Metric for total times a widget is expanded.
             */
            const val LONG_PRESS_EXPANDED_COUNT = "long_press_expanded_count"

            /**
             * Metric for total times a widget is shrunk.
             */
            const val LONG_PRESS_SHRUNK_COUNT = "long_press_shrunk_count"

            /**
             * Metric for total times a widget is removed.
             */
            const val LONG_PRESS_REMOVED_COUNT = "long_press_removed_count"

            /**
             * Metric for total times a widget is configured.
             */
            const val LONG_PRESS_CONFIGURED_COUNT = "long_press_configured_count"

            /**
             * Metric for execute API called
             */
            const val EXECUTE_COMMANDS_COUNT = "execute_commands_request_count"

            /**
             * Metric for deep linking.
             */
            const val DEEP_LINKING_FAILED_COUNT = "deep_linking_failed_count"
            /**
             * Success is a separate name from failure, so each outcome is counted on its own.
             */
            const val DEEP_LINKING_SUCCESS_COUNT = "deep_linking_success_count"

            /**
             * Metrics for inflation cycles of templates into APL documents.
             */
            const val INFLATION_FAILED_COUNT = "inflation_failed_count"
            /**
             * Success counterpart of INFLATION_FAILED_COUNT, counted separately.
             */
            const val INFLATION_SUCCESS_COUNT = "inflation_success_count"

            /**
             * Metric for number of times the `document_ready_latency` metric has been recorded.
             */
            const val DOCUMENT_READY_LATENCY = "document_ready_latency"

            /**
             * Metric for number of times the `widget_loaded_latency` metric has been recorded.
             */
            const val WIDGET_LOADED_LATENCY = "widget_loaded_latency"

            /**
             * Metric for number of times the `render_complete_latency` metric has been recorded.
             */
            const val RENDER_COMPLETE_LATENCY = "render_complete_latency"

            /**
             * Metric for number of times the `display_complete_latency` metric has been recorded.
             */
            const val DISPLAY_COMPLETE_LATENCY = "display_complete_latency"

            /**
             * Metric for form factor census counts
             */
            const val WIDGET_CENSUS_COUNT = "widget_census_count"

            /**
             * Metric for visible widget count
             */
            const val VISIBLE_WIDGET_CENSUS_COUNT = "visible_widget_census_count"

            /**
             * Metric for widget census company breakdown.
             */
            const val CREATED_WIDGET_CENSUS_COUNT = "created_widget_census_count"
            /**
             * The remaining census counts are per widget state. The three failure kinds match the
             * RENDERED_*_ERROR_COUNT names below.
             */
            const val LOADING_WIDGET_CENSUS_COUNT = "loading_widget_census_count"
            const val FAILED_TEMPORARY_WIDGET_CENSUS_COUNT = "failed_temporary_widget_census_count"
            /**
             * The value wraps only for line length and is still one string.
             */
            const val FAILED_MANUALLY_RETRYABLE_WIDGET_CENSUS_COUNT =
                "failed_manually_retryable_widget_census_count"
            /**
             * The permanent failure kind, alongside the temporary and manually retryable ones
             * above.
             */
            const val FAILED_PERMANENT_WIDGET_CENSUS_COUNT = "failed_permanent_widget_census_count"

            /**
             * Metric for template size in MB
             */
            const val RESOURCE_DOWNLOAD_SIZE_MB = "resource_download_size_mb"
            /**
             * Metric for APL package loaded time
             */
            const val APL_PACKAGE_LOADED_TIME = "apl_package_loaded_time"
            /**
             * Metric for number of times APL Document downloaded
             */
            const val PACKAGE_DOWNLOAD_COUNT = "package_download_count"

            /**
             * Metric for number of times Images downloaded
             */
            const val IMAGE_DOWNLOAD_COUNT = "image_download_count"

            /**
             * Metric for APL Document load error handling
             */
            const val APL_PACKAGE_CACHE_ERROR_COUNT = "apl_package_cache_error_count"

            /**
             * Metrics for number of UserEvents sent
             */
            const val USER_EVENT_SUCCESS_COUNT = "user_event_success_count"
            /**
             * Failure counterpart of USER_EVENT_SUCCESS_COUNT.
             */
            const val USER_EVENT_FAILED_COUNT = "user_event_failed_count"

            /**
             * Metric for widget removed by rearrange
             */
            const val REARRANGE_REMOVED_COUNT = "rearrange_removed_count"

            /**
             * Metric for UserEvent converted into INLINE showCommands
             */
            const val USER_EVENT_CONVERTED_TO_INLINE_COUNT = "user_event_converted_to_inline_count"

            /**
             * Metrics for presentation window created and removed
             */
            const val PRESENTATION_WINDOW_CREATED_COUNT = "presentation_window_created_count"
            /**
             * Removal counterpart of PRESENTATION_WINDOW_CREATED_COUNT.
             */
            const val PRESENTATION_WINDOW_REMOVED_COUNT = "presentation_window_removed_count"

            /**
             * Metric for number of times the `render_error` metric has been sent of different
             * error types
             */
            const val RENDERED_TEMPORARY_ERROR_COUNT = "rendered_temporary_error_count"
            /**
             * Same three error kinds as the FAILED_*_WIDGET_CENSUS_COUNT names.
             */
            const val RENDERED_MANUALLY_RETRYABLE_ERROR_COUNT = "rendered_manually_retryable_error_count"
            const val RENDERED_PERMANENT_ERROR_COUNT = "rendered_permanent_error_count"
        }
    }

    /**
     * Constants for UPL metrics.
     */
    object Upl {
        /**
         * Metric for tracking CompositionUpdateRequest elements.
         */
        const val COMPOSITION_UPDATE_REQUEST = "CompositionUpdateRequest"

        /**
         * Metric for the core processed latency.
         */
        const val CORE_PROCESSED_LATENCY = "CoreProcessed"

        /**
         * Metric for the directive received latency.
         */
        const val DIRECTIVE_RECEIVED_LATENCY = "DirectiveReceived"
    }
}
