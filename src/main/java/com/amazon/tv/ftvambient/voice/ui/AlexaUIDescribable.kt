package com.amazon.tv.ftvambient.voice.ui

import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.Element
import com.amazon.tv.ftvambient.voice.AlexaHandler

interface AlexaUIDescribable: AlexaHandler {
    /**
     * Becomes part of the wrapper id "ambient_<name>_root"; e.g. "clock" gives
     * "ambient_clock_root".
     */
    val alexaElementName: String

    /**
     * @return returns a list of elements which are currently displayed on the screen
     */
    fun describeUIScene(): List<Element>
}
