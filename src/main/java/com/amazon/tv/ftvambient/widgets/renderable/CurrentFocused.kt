package com.amazon.tv.ftvambient.widgets.renderable

/**
 * For widgets which need to provide the id of the currently-focused widget.
 */
interface CurrentFocused {
    /**
     * Called with the id of the currently focused widget.
     */
    fun onCurrentWidgetFocused(currentFocusedWidget: String)
}
