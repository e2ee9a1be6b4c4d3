/*
 * Holds the property keys and fixed values used in Ambient Lifecycle event maps, reached through
 * the companion by constant imports. Several keys repeat the strings of
 * CevicheBackgroundImageSchema, so a value written with either class's constant lands under the
 * same map key.
 */
package com.amazon.tv.ftvambient.metrics.ceviche

/**
 * Ceviche-specific schema for Ambient Lifecycle metric events.
 */
class CevicheAmbientLifecycleSchema : CevicheCommonSchema() {
    companion object {
        const val LAUNCH_REASON = "launchReason"
        const val EXIT_REASON = "exitReason"
        const val REFERRAL_MECHANISM = "referralMechanism"
        const val SOURCE = "source"

        // Collection Metadata
        const val COLLECTION_ID = "background_collection_id"
        const val COLLECTION_NAME = "background_collection_name"
        /**
         * The emitter stores these two attributes as the strings "true" or "false", not as
         * booleans.
         */
        const val IS_PERSONAL_PHOTOS = "background_is_personal_photo"
        const val IS_DEFAULT_COLLECTION = "background_is_default"
        const val CONTENT_TYPE = "background_content_type"

        // Optional content attributes
        const val CONTENT_ID = "background_content_id"
        const val CONTENT_NAME = "background_content_name"
        const val CATEGORY_ID = "background_category_id"
        const val CATEGORY_NAME = "background_category_name"

        const val ITEM_ID = "itemId"
        const val INSTANCE_ID = "instanceId"
        const val ITEM_GROUP_NAME = "itemGroupName"
        const val ITEM_SUBGROUP_NAME = "itemSubgroupName"
        const val ITEM_GROUP_COMPONENT_TYPE = "itemGroupComponentType"
        const val ITEM_SUBGROUP_COMPONENT_TYPE = "itemSubgroupComponentType"
        const val ITEM_SUBGROUP_POSITION = "itemSubgroupPosition"

        /**
         * This is an Int, which is why the event property maps are typed Map<String, Any>.
         */
        const val SUBGROUP_POSITION_DEFAULT = 0
        const val GROUP_COMPONENT_TYPE = "FTVAmbient"
        const val SUBGROUP_COMPONENT_TYPE = "AmbientLifecycle"
    }
}
