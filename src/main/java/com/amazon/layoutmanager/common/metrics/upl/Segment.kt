package com.amazon.layoutmanager.common.metrics.upl

/**
 * Declaration order sets ordinal() and values() order, so inserting or reordering shifts existing
 * positions.
 */
enum class Segment {
    /*
     * All the segments we care about
     */
    RequestOrigin, AppOnScreen,
    CoreProcessed, RenderStarted,
    WidgetLoaded, WidgetOnScreen,
    RenderComplete,
    DocumentReady,
    DisplayComplete
}
