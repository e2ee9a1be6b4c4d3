package com.amazon.layoutmanager.common.metrics.minerva

/**
 * Contains schema field names for common latency metrics
 */
class MinervaCommonLatencySchema {
    companion object {
        /**
         * Same lazy fill as the counter schema. Iteration yields cold_start, then warm_start.
         */
        var schemaFieldNameSet: MutableSet<String> = LinkedHashSet()
            get() {
                // Filled lazily on first access while the set is empty
                if (field.size == 0) {
                    field.add("cold_start")
                    field.add("warm_start")
                }
                return field
            }
    }
}
