/*
 * Defines string keys for widget metrics, sorted into nested objects under Minerva. Dimension
 * keys, size labels and three schema identifiers sit directly in Minerva. Every value is a
 * compile-time constant, so callers read them as MetricNames.Minerva.X without creating an
 * instance.
 */
package com.amazon.multimodal.sharedutils.minerva.widgets.constants

class MetricNames {

    object Minerva {

        /**
         * Counters for how the widget rendered: total, visible, temporary error and permanent
         * error. It also holds long-press actions and the URL-open send.
         */
        object QSAWidgetCounter {

            const val QSA_OPEN_URL_SENT = "qsa_open_url_sent"

            const val QSA_WIDGET_RENDERED_COUNT = "qsa_widget_rendered_count"

            const val QSA_WIDGET_RENDERED_VISIBLE_COUNT = "qsa_widget_rendered_visible_count"

            const val QSA_WIDGET_RENDERED_TEMPORARY_ERROR_COUNT = "qsa_widget_rendered_temporary_error_count"

            const val QSA_WIDGET_RENDERED_PERMANENT_ERROR_COUNT = "qsa_widget_rendered_permanent_error_count"

            const val QSA_LONG_PRESS_COUNT = "qsa_long_press_count"

            const val QSA_LONG_PRESS_CONFIGURED_COUNT = "qsa_long_press_configured_count"

            const val QSA_LONG_PRESS_REMOVED_COUNT = "qsa_long_press_removed_count"
        }

        /**
         * Counters for widget add and remove, the quick view, the education scrim and the gallery
         * ingress. QSA_QUICK_VIEW_QUIT_BY_TIMEOUT has no Count suffix in its name, but its value
         * still ends in _count, so match emitted data by value.
         */
        object QSAMiscCounter {
            const val QSA_WIDGET_ADDED_COUNT = "qsa_widget_added_count"
            const val QSA_WIDGET_REMOVED_COUNT = "qsa_widget_removed_count"

            const val QSA_QUICK_VIEW_DISPLAYED_COUNT = "qsa_quick_view_displayed_count"
            const val QSA_QUICK_VIEW_QUIT_BUTTON_CLICKED_COUNT = "qsa_quick_view_quit_button_clicked_count"
            const val QSA_QUICK_VIEW_QUIT_BY_TIMEOUT = "qsa_quick_view_quit_by_timeout_count"

            const val QSA_EDUCATION_SCRIM_SHOWN_COUNT = "qsa_education_scrim_shown_count"
            const val QSA_EDUCATION_SCRIM_DETACHED_COUNT = "qsa_education_scrim_detached_count"
            const val QSA_EDUCATION_SCRIM_QUIT_BY_TOUCH_COUNT = "qsa_education_scrim_quit_by_touch_count"
            const val QSA_EDUCATION_SCRIM_QUIT_BY_TIMEOUT_COUNT = "qsa_education_scrim_quit_by_timeout_count"

            const val QSA_GALLERY_INGRESS_CLICKED_COUNT = "qsa_gallery_ingress_clicked_count"
        }

        /**
         * Two of these render keys, the error reason and the widget state, carry no count suffix,
         * unlike the two counts beside them.
         */
        object QSAWidgetRenderCounter {
            const val QSA_WIDGET_RENDER_COUNT = "qsa_widget_render_count"
            const val QSA_WIDGET_RENDER_FAILED_COUNT = "qsa_widget_render_failed_count"
            const val QSA_WIDGET_ERROR_REASON = "qsa_widget_error_reason"
            const val QSA_WIDGET_STATE = "qsa_widget_state"
        }

        object QSAWidgetLatency {
            const val QSA_QUICK_VIEW_LATENCY = "qsa_quick_view_latency"
        }

        /**
         * These four keys sit directly in Minerva rather than in a nested group, so they are
         * reached as MetricNames.Minerva.WIDGET_SIZE and so on.
         */
        const val WIDGET_SIZE = "widget_size"

        const val WIDGET_VERSION = "widget_version"

        const val WIDGET_ID = "widget_id"

        const val COMPOSITION_ID = "composition_id"

        /**
         * Size labels are upper-case values, unlike the lower snake_case keys. Only these three
         * sizes are defined.
         */
        const val SIZE_EXTRA_LARGE = "EXTRA_LARGE"

        const val SIZE_MEDIUM = "MEDIUM"

        const val SIZE_EXTRA_SMALL = "EXTRA_SMALL"

        /**
         * The schema identifiers are opaque literals, not built from the key names above, so
         * renaming a key leaves them unchanged.
         */
        const val QSA_WIDGET_RENDER_SCHEMA_ID = "odlw/2/03330400"

        const val QSA_WIDGET_SCHEMA_ID = "syk0/2/02330400"

        const val QSA_MISC_SCHEMA_ID = "zvv9/2/02330400"
    }
}
