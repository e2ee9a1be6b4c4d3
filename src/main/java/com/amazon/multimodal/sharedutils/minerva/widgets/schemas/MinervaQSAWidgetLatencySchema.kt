/*
 * Holds the one latency field name, filled on read. The logger sends it in both widget counter
 * records and latency records.
 */
package com.amazon.multimodal.sharedutils.minerva.widgets.schemas

class MinervaQSAWidgetLatencySchema {
    companion object {
        var schemaFieldNameSet: MutableSet<String> = mutableSetOf()
            get() {
                if (field.size == 0) {
                    field.add("qsa_quick_view_latency")
                }
                return field
            }
    }
}
