package com.amazon.tv.ftvambient.preferences

/**
 * Preference options for content visibility values.
 */
enum class ContentVisibility {
    SHOW, SHOW_THEN_HIDE, HIDE
}
