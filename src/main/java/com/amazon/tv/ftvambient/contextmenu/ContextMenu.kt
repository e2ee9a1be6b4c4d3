package com.amazon.tv.ftvambient.contextmenu

import com.amazon.tv.ftvambient.common.StringProvider
import com.amazon.tv.jarvisuilibrary.widget.contextmenu.IContextMenuHandler
import timber.log.Timber

/**
 * Utility class for managing the context menu options for the application.
 */
class ContextMenu(
    private val globalOptions: List<MenuOption>,
    private val stringProvider: StringProvider
) {

    /**
     * Options shown above the global options, most recently added first.
     */
    private val contextualOptions = mutableListOf<MenuOption>()

    /**
     * Holds the last view created by show(). dismiss() acts only on this view and does nothing
     * before the first show().
     */
    private var contextMenuView: ViewAbstraction? = null

    /**
     * Add contextual options to be included in the context menu.
     *
     * Contextual options are added above any global options.
     */
    fun addContextualOptions(options: List<MenuOption>) {
        // Inserting at index 0 puts the newest batch first and keeps the order within that batch.
        contextualOptions.addAll(0, options)
    }

    /**
     * Remove contextual options from being included in the context menu.
     *
     * This should be used in conjunction with [addContextualOptions] when going into and out of a
     * state that should expose contextual options.
     */
    fun removeContextualOptions(options: List<MenuOption>) {
        // Removes every equal entry. MenuOption is a data class, so equality compares both label
        // and callback.
        contextualOptions.removeAll(options)
    }

    /**
     * Dismiss the context menu.
     */
    fun dismiss() {
        contextMenuView?.dismiss()
    }

    /**
     * Show the context menu.
     *
     * This will create a new view through the given [ViewAbstractionFactory].
     */
    fun show(createView: ViewAbstractionFactory) {
        // Generate a flattened hierarchy of menu options prioritizing the most recently added
        // options
        val optionsList = contextualOptions
            .plus(globalOptions)
            .withIndex()
            .map { it.index to it.value }

        // An option's list position becomes its option ID, so a selected ID maps back to its
        // option. For example, two contextual options and one global option get IDs 0, 1 and 2.
        val contextMenuHandler = ContextMenuHandler(
            optionsList.toMap()
        )

        // Show the context menu
        contextMenuView = createView.create(contextMenuHandler)
            .apply {
                optionsList.forEach { addOption(stringProvider.getString(it.second.label), it.first) }
                show()
            }
    }

    fun interface ViewAbstractionFactory {
        fun create(contextMenuHandler: IContextMenuHandler): ViewAbstraction
    }

    interface ViewAbstraction {
        fun addOption(optionName: String, optionId: Int)
        fun show()
        fun dismiss()
    }

    private class ContextMenuHandler(private val options: Map<Int, MenuOption>) : IContextMenuHandler {

        override fun onMenuOptionSelected(optionId: Int) {
            // IDs that are not in the map are ignored.
            options[optionId]?.onOptionSelected?.onSelected()
        }

        override fun onMenuCanceled() {
            Timber.i("The context menu has been explicitly canceled.")
        }

    }

}
