package com.amazon.tv.ftvambient.background

/**
 * Interface for components that report whether more than one media item is shown.
 */
interface HasMultipleMediaItemsListener {
    /**
     * Called when the number of displayed items changes.
     * @param hasMultipleItems true if 2+ items are displayed, false otherwise
     */
    fun setHasMultipleItems(hasMultipleItems: Boolean)
}
