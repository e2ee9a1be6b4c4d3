/*
 * Holds constant names for the Minerva cardinality metric: its schema id and field name.
 */
package com.amazon.layoutmanager.metrics

object BaseMetricNames {
    object Minerva {
        const val CARDINALITY_SCHEMA_ID = "qyo7/2/04330400"

        object Cardinality {
            const val CARDINALITY = "cardinality"
        }
    }
}
