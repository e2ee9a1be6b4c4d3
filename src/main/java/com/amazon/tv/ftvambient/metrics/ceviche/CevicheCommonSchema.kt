package com.amazon.tv.ftvambient.metrics.ceviche

/**
 * Ceviche-specific logical attribute keys shared across all metric event types.
 *
 * These are the logical keys used when building event property maps.
 *
 * Event-specific keys live in their respective schema classes:
 * - Ambient Lifecycle → [CevicheAmbientLifecycleSchema]
 */
sealed class CevicheCommonSchema {
    /**
     * Companion constants are not inherited, which is why each subclass redeclares the shared keys
     * it needs.
     */
    companion object {
        // Session Metric
        const val AMBIENT_SESSION_ID = "ambient_session_id"

        // Item Identity (generic)
        const val ITEM_ID = "itemId"
        const val INSTANCE_ID = "instanceId"
        const val ITEM_SUBGROUP_NAME = "itemSubgroupName"
        const val ITEM_GROUP_NAME = "itemGroupName"
    }
}
