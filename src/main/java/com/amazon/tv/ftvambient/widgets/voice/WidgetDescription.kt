/*
 * Holds a widget's element id, spoken name and position, and converts them into an Alexa UI
 * Element whose entity type is THING.
 */
package com.amazon.tv.ftvambient.widgets.voice

import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.Element
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.UiSupportedAction
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Entity
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Name
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Type

/**
 * Data-class equality compares elementId, name and ordinal; WidgetsAlexaVUISupportAdapter.update
 * uses this to decide whether the scene changed.
 */
data class WidgetDescription(
        val elementId: String,
        private val name: String,
        private val ordinal: Int
){
    /**
     * The ordinal becomes the element's ordinal, and the caller chooses the supported actions,
     * such as SELECT.
     */
    fun toElement(uiSupportedActions: List<UiSupportedAction>) = Element(
            elementId,
            Entity(Type.THING, Name(name, null), null),
            ordinal,
            uiSupportedActions
    )
}
