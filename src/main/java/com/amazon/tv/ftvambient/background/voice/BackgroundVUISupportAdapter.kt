/*
 * Connects the background screen to the Alexa UI controller in both directions. describeUIScene
 * reports the voice-addressable elements, and handleDirective turns actions on those same elements
 * into Callback calls. The customize and preferences elements are always described; the photo
 * element appears only while backgroundImageIds is set. Directives are matched on the element ids
 * in the companion object, so each id links a described element to its handler branch.
 */
package com.amazon.tv.ftvambient.background.voice

import com.amazon.alexa.uicontrollermanager.api.directive.model.ActionOnUiElementDirective
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.Element
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.UiSupportedAction
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Entity
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Name
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Type
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.common.StringArrayProvider
import com.amazon.tv.ftvambient.common.StringProvider
import com.amazon.tv.ftvambient.controller.BackgroundController.Companion.NavigationDirection
import com.amazon.tv.ftvambient.voice.ui.AlexaUIDescribable
import com.amazon.tv.ftvambient.voice.ui.AlexaUIDirectiveHandler
import timber.log.Timber

class BackgroundVUISupportAdapter(private val stringProvider: StringProvider, private val stringArrayProvider: StringArrayProvider, private val callback: Callback) :
    AlexaUIDescribable, AlexaUIDirectiveHandler {
    override val alexaElementName: String = "Background"
    override val supportedElementIdList: List<String> = listOf(AMBIENT_GALLERY_ELEMENT_ID, PREFERENCES_ELEMENT_ID, BACKGROUND_IMAGE_ELEMENT_ID)
    /**
     * While this is null the photo element is left out of the scene, so scroll actions on it are
     * not offered; set it before the scene is described. handleDirective does not read it.
     */
    var backgroundImageIds: BackgroundImageIds? = null

    /**
     * Dispatches on element id, then on action for the photo element. Unknown ids are logged as
     * warnings and unsupported photo actions as errors; in both cases no callback runs.
     */
    override fun handleDirective(directive: ActionOnUiElementDirective) {
        when (directive.element().elementId()) {
            PREFERENCES_ELEMENT_ID -> callback.openPreferences()
            AMBIENT_GALLERY_ELEMENT_ID -> callback.handleChangeBackground()
            BACKGROUND_IMAGE_ELEMENT_ID -> {
                when (directive.action()) {
                    // Right and forward both mean NEXT and left and backward both mean PREVIOUS,
                    // so a command works whichever scroll action it is reported as.
                    UiSupportedAction.SCROLL_RIGHT, UiSupportedAction.SCROLL_FORWARD -> callback.updateBackgroundContent(NavigationDirection.NEXT)
                    UiSupportedAction.SCROLL_LEFT, UiSupportedAction.SCROLL_BACKWARD -> callback.updateBackgroundContent(NavigationDirection.PREVIOUS)
                    else -> Timber.e("Unimplemented UI action ${directive.action()} for $BACKGROUND_IMAGE_ELEMENT_ID directive")
                }
            }
            else -> Timber.w("Can't handle directive for ${directive.element().elementId()}")
        }
    }

    /**
     * Builds new elements on every call and reads the strings from the providers then, so the
     * scene follows the current resources and the current image ids.
     */
    override fun describeUIScene(): List<Element> {

        val customize =
            Element(
                AMBIENT_GALLERY_ELEMENT_ID,
                Entity(Type.THING, Name(stringProvider.getString(R.string.background_utterance_customize_virtual_title), stringArrayProvider.getStringArray(R.array.background_utterance_customize)), null),
                null,
                listOf(UiSupportedAction.SELECT)
            )

        val preferences =
            Element(
                PREFERENCES_ELEMENT_ID,
                Entity(Type.THING, Name(stringProvider.getString(R.string.background_utterance_preferences_virtual_title), stringArrayProvider.getStringArray(R.array.background_utterance_open_preferences)), null),
                null,
                listOf(UiSupportedAction.SELECT)
            )

        val backgroundPhoto = getBackgroundImageElement()

        // listOfNotNull drops the photo element when it is null, so the result holds two or three
        // elements, in this order.
        return listOfNotNull(customize, preferences, backgroundPhoto)
    }

    /**
     * Passes the ids to the entity as a map keyed by the companion constants. The list of
     * supported actions must include every scroll action that handleDirective maps to a direction.
     */
    private fun getBackgroundImageElement(): Element? {
        val imageIds = backgroundImageIds ?: return null

        return Element(
            BACKGROUND_IMAGE_ELEMENT_ID,
            Entity(
                Type.IMAGE_OBJECT,
                Name(stringProvider.getString(R.string.vui_background_image), null),
                mapOf(
                    BACKGROUND_IMAGE_PROVIDER_ID to imageIds.providerId,
                    BACKGROUND_IMAGE_IMAGEREF_ID to imageIds.imageRefId,
                    BACKGROUND_IMAGE_COLLECTION_ID to imageIds.collectionId,
                    BACKGROUND_PERSONAL_PHOTOS_ENABLED to imageIds.personalPhotosEnabled,
                    BACKGROUND_IS_GALLERY_V2_ENABLED to imageIds.isGalleryV2Enabled
                )
            ),
            null,
            listOf(UiSupportedAction.SELECT, UiSupportedAction.SCROLL_LEFT, UiSupportedAction.SCROLL_RIGHT, UiSupportedAction.SCROLL_FORWARD, UiSupportedAction.SCROLL_BACKWARD)
        )
    }

    interface Callback {
        fun updateBackgroundContent(direction: NavigationDirection)

        /** React to a voice-requested "change background" action */
        fun handleChangeBackground()

        fun openPreferences()
    }

    /**
     * Every field is a String, the two enabled flags included, because the values go into the
     * entity's string map as they are.
     */
    data class BackgroundImageIds(val providerId: String, val imageRefId: String, val collectionId: String, val personalPhotosEnabled: String, val isGalleryV2Enabled: String)

    companion object {
        /**
         * These ids are shared by describeUIScene and handleDirective. Changing one changes both
         * the element that is described and the element that is handled.
         */
        const val AMBIENT_GALLERY_ELEMENT_ID = "customize_button_id"
        const val PREFERENCES_ELEMENT_ID = "preferences_button_id"
        const val BACKGROUND_IMAGE_ELEMENT_ID = "photo_element_id"

        const val BACKGROUND_IMAGE_PROVIDER_ID = "providerId"
        const val BACKGROUND_IMAGE_IMAGEREF_ID = "imageRefId"
        const val BACKGROUND_IMAGE_COLLECTION_ID = "collectionId"
        const val BACKGROUND_PERSONAL_PHOTOS_ENABLED = "personalPhotosEnabled"
        const val BACKGROUND_IS_GALLERY_V2_ENABLED = "galleryV2Enabled"
    }
}
