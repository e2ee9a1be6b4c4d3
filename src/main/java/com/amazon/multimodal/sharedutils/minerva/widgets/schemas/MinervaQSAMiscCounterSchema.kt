/*
 * Lists the ten counter names that are not tied to a widget. recordQsaMiscCounterMetric sends each
 * of them as a SUM field with value 1.
 */
package com.amazon.multimodal.sharedutils.minerva.widgets.schemas

class MinervaQSAMiscCounterSchema {
    companion object {
        var schemaFieldNameSet: MutableSet<String> = mutableSetOf()
            get() {
                // The set is refilled whenever it is found empty, so clearing it or assigning an
                // empty set still gives the ten names on the next read.
                if (field.size == 0) {
                    field.add("qsa_gallery_ingress_clicked_count")
                    field.add("qsa_quick_view_quit_button_clicked_count")
                    field.add("qsa_quick_view_displayed_count")
                    field.add("qsa_quick_view_quit_by_timeout_count")
                    field.add("qsa_widget_added_count")
                    field.add("qsa_widget_removed_count")
                    field.add("qsa_education_scrim_shown_count")
                    field.add("qsa_education_scrim_quit_by_timeout_count")
                    field.add("qsa_education_scrim_quit_by_touch_count")
                    field.add("qsa_education_scrim_detached_count")
                }
                return field
            }
    }
}
