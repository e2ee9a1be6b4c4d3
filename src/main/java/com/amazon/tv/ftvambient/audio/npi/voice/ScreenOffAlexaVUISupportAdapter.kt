/*
 * Describes a single voice-selectable element for the screen-off view and forwards select
 * directives on it to Callback.handleScreenOn. The element id constant links the published scene,
 * supportedElementIdList and the dispatch in handleDirective; any other id is logged and ignored.
 */
package com.amazon.tv.ftvambient.audio.npi.voice

import com.amazon.alexa.uicontrollermanager.api.directive.model.ActionOnUiElementDirective
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.Element
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.UiSupportedAction
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Entity
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Name
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Type
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.common.StringArrayProvider
import com.amazon.tv.ftvambient.common.StringProvider
import com.amazon.tv.ftvambient.voice.ui.AlexaUIDescribable
import com.amazon.tv.ftvambient.voice.ui.AlexaUIDirectiveHandler
import timber.log.Timber

/**
 * NPI with screen OFF views Alexa UI support
 */
class ScreenOffAlexaVUISupportAdapter(
    private val stringProvider: StringProvider,
    private val stringArrayProvider: StringArrayProvider,
    private val callback: Callback): AlexaUIDescribable, AlexaUIDirectiveHandler {
    /**
     * This is the only id here; describeUIScene, supportedElementIdList and handleDirective all
     * use it, so they stay in step through this one constant.
     */
    companion object {
        /**
         * Element id for screen on button.
         */
        const val SCREEN_ON_ELEMENT_ID = "screen_on_button_id"
    }

    /**
     * Element name for NPI with screen OFF view
     */
    override val alexaElementName = "ScreenOff"

    /**
     * Ids of the elements this UI support can handle
     */
    override val supportedElementIdList: List<String> = listOf(SCREEN_ON_ELEMENT_ID)

    override fun handleDirective(directive: ActionOnUiElementDirective) {
        // Only the element id is compared; the directive's requested action is not inspected.
        when (val elementId = directive.element().elementId()) {
            SCREEN_ON_ELEMENT_ID -> {
                callback.handleScreenOn()
            }

            else -> {
                // A non-matching id produces a warning log and no callback.
                Timber.w("Can't handle directive for $elementId")
            }
        }
    }

    override fun describeUIScene(): List<Element> {
        // The title and utterance array are fetched on every call, so the scene reflects current
        // resource values; SELECT is the only supported action.
        return listOf(Element(SCREEN_ON_ELEMENT_ID, Entity(
            Type.THING,
            Name(stringProvider.getString(R.string.npi_utterance_screen_on_virtual_title),
            stringArrayProvider.getStringArray(R.array.npi_utterance_music_with_screen_on)),
            null),
            null, listOf(UiSupportedAction.SELECT))
            )
    }

    /**
     * Handling of element directives
     */
    interface Callback {
        /**
         * Handle directive for [SCREEN_ON_ELEMENT_ID]
         */
        fun handleScreenOn()
    }
}
