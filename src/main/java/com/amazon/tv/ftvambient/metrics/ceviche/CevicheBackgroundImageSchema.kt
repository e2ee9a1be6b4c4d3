package com.amazon.tv.ftvambient.metrics.ceviche

/**
 * Ceviche-specific schema for Background Image metric events.
 *
 * Shares several attribute keys with [CevicheAmbientLifecycleSchema].
 */
class CevicheBackgroundImageSchema : CevicheCommonSchema() {
    /**
     * The session and identity keys repeat CevicheCommonSchema values and must stay equal. The
     * lifecycle emitter reads its collection and content keys from here.
     */
    companion object {
        // Session Metric
        const val AMBIENT_SESSION_ID = "ambient_session_id"

        // Item Identity
        const val ITEM_ID = "itemId"
        const val INSTANCE_ID = "instanceId"
        const val ITEM_SUBGROUP_NAME = "itemSubgroupName"

        // Item Group
        const val ITEM_GROUP_NAME = "itemGroupName"

        // Attributes unique to background image
        const val BACKGROUND_COLLECTION_ID = "background_collection_id"
        const val BACKGROUND_CATEGORY_ID = "background_category_id"
        const val BACKGROUND_CONTENT_ID = "background_content_id"
        const val BACKGROUND_IS_PERSONAL_PHOTO = "background_is_personal_photo"
        const val BACKGROUND_SHUFFLE = "background_shuffle"
        const val BACKGROUND_ROTATION_SPEED = "background_rotation_speed"
    }
}
