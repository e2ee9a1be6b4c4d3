/*
 * Describes the widgets screen to the Alexa UI controller and routes voice actions back through
 * Callback. update rebuilds WidgetDescription entries from a layout Container and reports whether
 * they changed. describeUIScene then emits the gallery button plus one scrollable list element
 * whose children are the widgets, and refreshes supportedElementIdList to match. handleDirective
 * acts on the gallery button id and on scrolls for "ambient_global_root"; widget ids are listed as
 * supported but fall to the logging branch. The list reflects the container only as of the last
 * update call.
 */
package com.amazon.tv.ftvambient.widgets.voice

import com.amazon.alexa.uicontrollermanager.api.directive.model.ActionOnUiElementDirective
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.Element
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.ElementWithChildren
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.UiSupportedAction
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Entity
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Name
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Type
import com.amazon.layoutmanager.common.model.Container
import com.amazon.layoutmanager.common.model.Widget
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.common.StringArrayProvider
import com.amazon.tv.ftvambient.common.StringProvider
import com.amazon.tv.ftvambient.common.VUIElementSupport
import com.amazon.tv.ftvambient.voice.ui.AlexaUIDescribable
import com.amazon.tv.ftvambient.voice.ui.AlexaUIDirectiveHandler

import timber.log.Timber

class WidgetsAlexaVUISupportAdapter(
        private val stringProvider: StringProvider,
        private val stringArrayProvider: StringArrayProvider,
        private val callback: Callback
) : AlexaUIDescribable, AlexaUIDirectiveHandler {
    companion object {
        private const val GALLERY_BUTTON_ELEMENT_ID = "widgets_gallery_button_id"
        private const val WIDGETS_LIST_ELEMENT_ID = "widgets_list_id"

        /**
         * Maps the gallery button id to its title string and utterance array resources, which
         * VUIElementSupport turns into selectable elements.
         */
        private val WIDGETS_SELECTABLE_MAP = mapOf(
                GALLERY_BUTTON_ELEMENT_ID to
                        Pair(R.string.widgets_utterance_add_widgets_virtual_title,
                                R.array.widgets_utterance_open_gallery)
        )

        /**
         * Only SCROLL_RIGHT and SCROLL_LEFT map to directions; e.g. SELECT gives NOOP, which is
         * still passed on to handleScrolling.
         */
        fun fromAction(action: UiSupportedAction) =
                when (action) {
                    UiSupportedAction.SCROLL_RIGHT -> ScrollDirection.RIGHT
                    UiSupportedAction.SCROLL_LEFT -> ScrollDirection.LEFT
                    else -> ScrollDirection.NOOP
                }
    }

    override val alexaElementName = "Widgets"
    private val _supportedElementIdList = mutableListOf<String>()
    /**
     * Read-only view of the same mutable list, so each rebuild in describeUIScene is visible
     * through it.
     */
    override val supportedElementIdList: List<String> = _supportedElementIdList

    private var widgetDescriptions: MutableList<WidgetDescription> = mutableListOf()

    private val vuiElementSupport = VUIElementSupport(stringProvider, stringArrayProvider)

    override fun describeUIScene(): List<Element> {
        // Cleared first so that ids from an earlier scene don't linger; "ambient_global_root" is
        // listed even though no element with that id is built here.
        _supportedElementIdList.clear()
        _supportedElementIdList.addAll(listOf(
                GALLERY_BUTTON_ELEMENT_ID, "ambient_global_root"))
        val sceneElements = mutableListOf<Element>()

        sceneElements.addAll(describeButtons())
        // Widgets become SELECT-able children nested under the single list element.
        sceneElements.addAll(describeWidgets(describeWidgetsList(widgetDescriptions)))

        // Each widget's own element id is supported as well
        widgetDescriptions.forEach {
            _supportedElementIdList.add(it.elementId)
        }

        return sceneElements
    }

    /**
     * Describe the current children found in the given [Container]
     * @return a boolean value letting caller know if new description changed
     */
    fun update(container: Container): Boolean {
        val newWidgetDescriptions = mutableListOf<WidgetDescription>()

        // The ordinal is the child index, so names run "Widget 0", "Widget 1" in container order;
        // every child is cast to Widget.
        for (ordinal in 0 until container.getChildCount()) {
            val widget: Widget?
            widget = container.getChildAtIndex(ordinal) as Widget
            newWidgetDescriptions.add(WidgetDescription(widget.widgetId.toString(), "Widget $ordinal", ordinal))
        }

        // List equality compares the entries in order; e.g. two widgets swapping places gives
        // true.
        val changed = newWidgetDescriptions != widgetDescriptions
        // The old list is emptied before being replaced, so anything still holding the previous
        // reference sees it empty.
        widgetDescriptions.clear()
        widgetDescriptions = newWidgetDescriptions
        return changed
    }

    override fun handleDirective(directive: ActionOnUiElementDirective) {
        val elementId = directive.element().elementId()
        when (elementId) {
            GALLERY_BUTTON_ELEMENT_ID -> {
                callback.widgetsGallery()
            }
            "ambient_global_root" -> {
                // Any action on the root id is forwarded after fromAction maps it, so unknown
                // actions arrive as NOOP.
                val scrollDirection = fromAction(directive.action())
                callback.handleScrolling(scrollDirection)
            }
            else -> Timber.w("Can't handle directive for $elementId")
        }
    }

    private fun describeButtons(): List<Element> =
            vuiElementSupport.generateSelectableVUiElement(WIDGETS_SELECTABLE_MAP)

    /**
     * Wraps the widget elements in one ITEM_LIST element with a localized title, a null ordinal,
     * and left and right scroll actions.
     */
    private fun describeWidgets(childElements: List<Element>): List<Element> {
        return listOf(ElementWithChildren(
                WIDGETS_LIST_ELEMENT_ID,
                Entity(Type.ITEM_LIST,
                        Name(stringProvider.getString(R.string.widgets_utterance_widgets_list_virtual_title), null),
                        null),
                null,
                listOf(UiSupportedAction.SCROLL_LEFT, UiSupportedAction.SCROLL_RIGHT),
                childElements
        ))
    }

    private fun describeWidgetsList(widgetsDescription: List<WidgetDescription>): List<Element> =
            widgetsDescription.map { it.toElement(listOf(UiSupportedAction.SELECT)) }

    interface Callback {
        fun widgetsGallery()
        fun handleScrolling(direction: ScrollDirection)
    }
}
