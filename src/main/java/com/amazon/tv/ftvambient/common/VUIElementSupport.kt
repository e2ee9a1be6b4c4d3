package com.amazon.tv.ftvambient.common

import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.Element
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.UiSupportedAction
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Entity
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Name
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Type

/**
 * Helper class to create selectable voice elements.
 */
class VUIElementSupport(
    private val stringProvider: StringProvider,
    private val stringArrayProvider: StringArrayProvider
) {

    /**
     * Each map entry becomes one element: the key is the element ID, and the pair holds the name
     * string resource and the utterance array resource. The result follows the map's iteration
     * order.
     */
    fun generateSelectableVUiElement(elements: Map<String, Pair<Int, Int>>): List<Element> {
        return elements.map {
            generateSelectableVUiElement(it.key, it.value)
        }.toList()
    }

    /**
     * The first value of the pair is the name resource and the second is the utterance array
     * resource.
     */
    private fun generateSelectableVUiElement(elementID: String, resIDs: Pair<Int, Int>): Element {
        return generateSelectableVUiElement(elementID, resIDs.first, resIDs.second)
    }

    /**
     * Create an Alexa UI Element.
     *
     * @param elementID              identifier for the element
     * @param elementNameId   string resource for the name of the element
     * @param utteranceListId string array resource for possible user utterances for the element
     * @return a User Interface Element
     */
    fun generateSelectableVUiElement(
        elementID: String,
        @StringRes elementNameId: Int,
        @ArrayRes utteranceListId: Int
    ): Element {
        // Every element is a selectable THING entity with no extra entity or element data. SELECT
        // is the only supported action it declares.
        return Element(
            elementID,
            Entity(
                Type.THING,
                Name(
                    stringProvider.getString(elementNameId), // From strings.xml
                    stringArrayProvider.getStringArray(utteranceListId) // From arrays.xml
                ),
                null
            ),
            null,
            listOf(UiSupportedAction.SELECT)
        )
    }

}
