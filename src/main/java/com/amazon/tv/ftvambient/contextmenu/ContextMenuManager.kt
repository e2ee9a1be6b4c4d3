package com.amazon.tv.ftvambient.contextmenu

/**
 * Adds and removes context menu options.
 */
interface ContextMenuManager {
    /**
     * Pass the same options to removeOptions later to take them out again.
     */
    fun addOptions(options: List<MenuOption>)

    fun removeOptions(options: List<MenuOption>)
}
