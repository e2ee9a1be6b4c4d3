package com.amazon.tv.ftvambient.preferences

/** Collection of size of widgets preference values. */
public enum class WidgetSizes {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal values.
     */
    SMALL,
    LARGE
}
