/*
 * Describes two voice-selectable elements to the Alexa UI controller and routes select directives
 * on them to a Callback. describeUIScene publishes one element per id in supportedElementIdList,
 * and handleDirective matches an incoming directive's element id against the same constants, so
 * those constants tie the published scene to the dispatch. Titles and utterance arrays are read
 * from the string providers on every describe call, not cached.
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
 * NPI views Alexa UI support
 */
class NpiAlexaVUISupportAdapter(
    private val stringProvider: StringProvider,
    private val stringArrayProvider: StringArrayProvider,
    private val callback: Callback
): AlexaUIDescribable, AlexaUIDirectiveHandler {
    /**
     * These ids appear in the scene description, the supported id list and the dispatch, so a
     * renamed or added id must be changed in all three places.
     */
    companion object {
        /**
         * Element id for full screen button.
         */
        const val FULL_SCREEN_MUSIC_ELEMENT_ID = "full_screen_music_button_id"

        /**
         * Element id for screen off button.
         */
        const val SCREEN_OFF_ELEMENT_ID = "screen_off_button_id"
    }

    /**
     * Element name for NPI view
     */
    override val alexaElementName: String = "NPI"

    /**
     * Ids of the elements this UI support can handle
     */
    override val supportedElementIdList: List<String> = listOf(FULL_SCREEN_MUSIC_ELEMENT_ID, SCREEN_OFF_ELEMENT_ID)

    override fun handleDirective(directive: ActionOnUiElementDirective) {
        // Dispatch is by element id alone; the directive's requested action is not checked, so any
        // directive carrying a known id triggers its callback.
        when (val elementId = directive.element().elementId()) {
            FULL_SCREEN_MUSIC_ELEMENT_ID -> {
                callback.handleFullScreenMusic()
            }

            SCREEN_OFF_ELEMENT_ID -> {
                callback.handleMusicWithScreenOff()
            }

            else -> {
                // Unknown ids are only logged, with no callback and no exception, so a stray
                // directive leaves the view unchanged.
                Timber.w("Can't handle directive for $elementId")
            }
        }
            }

    /**
     * Each element is a THING entity whose name pairs a display title with an utterance array,
     * allows only SELECT, and passes null for the remaining entity and element fields.
     */
    override fun describeUIScene(): List<Element> {
        return listOf(Element(FULL_SCREEN_MUSIC_ELEMENT_ID,
            Entity(
                Type.THING,
                Name(stringProvider.getString(R.string.npi_album_art_virtual_title),
                stringArrayProvider.getStringArray(R.array.npi_utterance_jump_to_fullscreen)),
                null),
            null, listOf(UiSupportedAction.SELECT)),
            Element(SCREEN_OFF_ELEMENT_ID, Entity(
                Type.THING,
                Name(stringProvider.getString(R.string.npi_utterance_screen_off_virtual_title),
                    stringArrayProvider.getStringArray(R.array.npi_utterance_music_with_screen_off)),
                null),
                null, listOf(UiSupportedAction.SELECT)))
        }

    /**
     * Handling of element directives
     */
    interface Callback {
        /**
         * Handle directive for [FULL_SCREEN_MUSIC_ELEMENT_ID]
         */
        fun handleFullScreenMusic()

        /**
         * Handle directive for [SCREEN_OFF_ELEMENT_ID]
         */
        fun handleMusicWithScreenOff()
    }
}
