package com.amazon.tv.ftvambient.hints

/**
 * Used to indicate the different scenarios when hints are shown.
 * This is used as a key in internal maps and only matters when it differs
 * from any other value.
 *
 * ENTER_AMBIENT: when the user enters ambient
 * GENERAL: general hints
 * CHANGE_STOCK_BACKGROUND: it applies when a change stock background action is invoked.
 * CHANGE_PERSONAL_PHOTO: it applies when a change personal photo action is invoked.
 * COLLECTION_CHANGE: when any collection is selected.
 * NPI_VISIBLE: when NPI is displayed
 * AI_ART -> when AI art is enabled
 * INTERACTIVE_ART -> when an interactive art scene is running
 */
enum class HintTrigger {
    /**
     * HintEngine.trigger accepts only ENTER_AMBIENT, CHANGE_STOCK_BACKGROUND and
     * CHANGE_PERSONAL_PHOTO. GENERAL, AI_ART and INTERACTIVE_ART are the keys it queues for
     * display.
     */
    ENTER_AMBIENT,
    GENERAL,
    CHANGE_STOCK_BACKGROUND,
    CHANGE_PERSONAL_PHOTO,
    COLLECTION_CHANGE,
    /**
     * Ignored by HintEngine, but HintTriggerDispatcher still records a metric for it.
     */
    NPI_VISIBLE,
    AI_ART,
    INTERACTIVE_ART;
}
