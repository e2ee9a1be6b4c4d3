/*
 * Tests the voice-UI adapter for the background screen. Its string providers read the app's
 * resources, and its callback records each call as a word in calls. It checks how many elements
 * the scene has before and after image ids are set, that every name of the gallery element
 * mentions background, and which directives reach the callback, comparing the whole call list in
 * order.
 */
package com.amazon.tv.ftvambient.background.voice

import com.amazon.alexa.uicontrollermanager.api.directive.model.ActionOnUiElementDirective
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.UiSupportedAction
import com.amazon.tv.ftvambient.common.StringArrayProvider
import com.amazon.tv.ftvambient.common.StringProvider
import com.amazon.tv.ftvambient.controller.BackgroundController.Companion.NavigationDirection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BackgroundVUISupportAdapterTest {
    private val calls = mutableListOf<String>()
    private val resources = RuntimeEnvironment.getApplication().resources
    private val adapter = BackgroundVUISupportAdapter(
        object : StringProvider {
            override fun getString(resId: Int, vararg formatArgs: Any) = resources.getString(resId, *formatArgs)
        },
        object : StringArrayProvider {
            override fun getStringArray(resId: Int): Array<String> = resources.getStringArray(resId)
        },
        object : BackgroundVUISupportAdapter.Callback {
            override fun updateBackgroundContent(direction: NavigationDirection) {
                calls.add(direction.name)
            }

            override fun handleChangeBackground() {
                calls.add("gallery")
            }

            override fun openPreferences() {
                calls.add("preferences")
            }
        })

    @Test
    fun voiceElementsOpenTheirScreensAndScrollTheBackground() {
        // Without image ids, the scene has only the two button elements.
        assertEquals(2, adapter.describeUIScene().size)
        // The element that opens the background gallery is named for it, not for the mat.
        val gallery = adapter.describeUIScene().first { it.elementId() == "customize_button_id" }.entity().name()
        // The name's value and each of its variants must contain "background".
        assertTrue((listOf(gallery.value()) + gallery.variants()).all { it.contains("background") })
        adapter.backgroundImageIds = BackgroundVUISupportAdapter.BackgroundImageIds("p", "i", "c", "false", "true")
        // Setting image ids adds a third element for the photo.
        assertEquals(3, adapter.describeUIScene().size)

        adapter.handleDirective(directive("customize_button_id", UiSupportedAction.SELECT))
        adapter.handleDirective(directive("preferences_button_id", UiSupportedAction.SELECT))
        adapter.handleDirective(directive("photo_element_id", UiSupportedAction.SCROLL_FORWARD))
        adapter.handleDirective(directive("photo_element_id", UiSupportedAction.SCROLL_LEFT))
        // Selecting the photo, and any unknown element id, makes no callback call; only scrolling
        // moves the background.
        adapter.handleDirective(directive("photo_element_id", UiSupportedAction.SELECT))
        adapter.handleDirective(directive("unknown", UiSupportedAction.SELECT))

        // SCROLL_FORWARD maps to NEXT and SCROLL_LEFT to PREVIOUS.
        assertEquals(listOf("gallery", "preferences", "NEXT", "PREVIOUS"), calls)
    }

    private fun directive(id: String, action: UiSupportedAction) =
        ActionOnUiElementDirective(ActionOnUiElementDirective.ElementReference(id), action)
}
