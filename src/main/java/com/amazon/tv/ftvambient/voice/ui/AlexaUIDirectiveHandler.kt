/*
 * Declares a handler that performs Alexa actions on UI elements and lists the element ids whose
 * directives it accepts.
 */
package com.amazon.tv.ftvambient.voice.ui

import com.amazon.alexa.uicontrollermanager.api.directive.model.ActionOnUiElementDirective
import com.amazon.tv.ftvambient.voice.AlexaDirectiveHandler

interface AlexaUIDirectiveHandler: AlexaDirectiveHandler<ActionOnUiElementDirective, Unit> {
    val supportedElementIdList: List<String>
    override fun handleDirective(directive: ActionOnUiElementDirective)
}
