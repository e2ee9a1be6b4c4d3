package com.amazon.tv.ftvambient.contextmenu

/**
 * Menu option description.
 * @param label label of context menu option. Should be string resource
 * @param callback callback for context menu option
 */
data class MenuOption(
    val label: Int,
    val onOptionSelected: Callback
) {

    /**
     * Callback to handle the selection of a menu option.
     */
    fun interface Callback {
        /**
         * Called when the user selects this option in the context menu.
         */
        fun onSelected()
    }
}
