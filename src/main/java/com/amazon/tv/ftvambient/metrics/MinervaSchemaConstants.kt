package com.amazon.tv.ftvambient.metrics

/**
 * Container for constants associated with the Minerva schemas.
 *
 * Each metric has a corresponding schema id and group id.
 */
object MinervaSchemaConstants {
    // ambient engagement metric
    const val AMBIENT_ENGAGEMENT_GROUP_ID = "rqoi324z"
    /**
     * Engagement aggregates are keyed on group id plus schema id, so changing either starts a
     * separate aggregate.
     */
    const val AMBIENT_ENGAGEMENT_SCHEMA_ID = "hycp/2/02330400"

    // ambient experience metric
    const val AMBIENT_EXPERIENCE_GROUP_ID = "rxq83erg"
    const val AMBIENT_EXPERIENCE_SCHEMA_ID = "9k8n/2/01330400"

    // hints metric
    const val AMBIENT_HINT_GROUP_ID = "shmad58y"
    const val AMBIENT_HINT_SCHEMA_ID = "ur8e/2/01330400"

    // ambient performance metric
    const val AMBIENT_PERFORMANCE_GROUP_ID = "uhce3kxv"
    const val AMBIENT_PERFORMANCE_SCHEMA_ID = "t2pm/2/02330400"

    // ambient ai art metric
    const val AMBIENT_AI_ART_GROUP_ID = "cykmjsbv"
    const val AMBIENT_AI_ART_SCHEMA_ID = "cheg/2/03330460"

    // ambient sponsored content metric
    const val AMBIENT_SPONSORED_CONTENT_GROUP_ID = "tklgfmjo"
    const val AMBIENT_SPONSORED_CONTENT_SCHEMA_ID = "joef/2/02330460"

    // ambient widget state metric
    const val WIDGET_STATE_GROUP_ID = "shmad58y"
    /**
     * Shares its group id with hints and composition state; only the schema id tells these apart.
     */
    const val WIDGET_STATE_SCHEMA_ID = "zrk4/2/02330400"

    // ambient composition state metric
    const val COMPOSITION_STATE_GROUP_ID = "shmad58y"
    /**
     * Same group id as hints and widget state.
     */
    const val COMPOSITION_STATE_SCHEMA_ID = "ugsw/2/02330400"

    // ambient key press metric
    const val AMBIENT_KEY_PRESS_REPORT_GROUP_ID = "6y6y2ah9"
    const val AMBIENT_KEY_PRESS_REPORT_SCHEMA_ID = "23l1/2/023304c0"

    // ambient rra metrics
    const val RRA_RESULTS_GROUP_ID = "cykmjsbv"
    /**
     * Same group id as the AI art metric; the schema id separates them.
     */
    const val RRA_RESULTS_SCHEMA_ID = "ev09/2/02330460"
}
