/*
 * Checks that the UI state agent reports the element tree of the current scene and routes an
 * ActionOnUIElement directive to the adapter owning that element. Two adapters are added under
 * separate scene tags. The test then sets the scene tag and calls notifyUIStateChanged, and the
 * host reads the reported elements after the main looper is drained. initializeDirectiveReceiver
 * must run before the directive broadcast, and tearDown removes the receiver again.
 */
package com.amazon.tv.ftvambient.voice

import amazon.speech.simclient.directive.Directive
import amazon.speech.simclient.directive.DirectiveIntent
import android.app.Application
import android.os.Looper
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.ElementWithChildren
import com.amazon.alexa.uicontrollermanager.client.DirectiveClient
import com.amazon.alexa.uicontrollermanager.client.UIStateClient
import com.amazon.tv.ftvambient.audio.npi.voice.NpiAlexaVUISupportAdapter
import com.amazon.tv.ftvambient.audio.npi.voice.ScreenOffAlexaVUISupportAdapter
import com.amazon.tv.ftvambient.common.StringArrayProviderImpl
import com.amazon.tv.ftvambient.common.StringProviderImpl
import com.amazon.tv.ftvambient.voice.ui.AlexaUIStateAgentImpl
import com.amazon.tv.ftvambient.voice.ui.AmbientSceneTag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.voice.VoiceServicesHost
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlexaUIStateAgentImplTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The installed host holds what the agent reports and acknowledges, read below through its
     * uiState and directives fields.
     */
    private val services = VoiceServicesHost.install(app, File("."))
    private val directiveClient = DirectiveClient(app)
    private val agent = AlexaUIStateAgentImpl(UIStateClient(app), directiveClient)
    private val calls = mutableListOf<String>()

    @After
    fun tearDown() {
        agent.removeDirectiveReceiver()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Turns an element into its id; an element with children becomes a one-entry map from its id
     * to its children's results in order. For example, a root with two leaf buttons becomes
     * mapOf(root to listOf(a, b)), so a whole tree compares with one equals.
     */
    private fun ids(element: com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.Element): Any =
        if (element is ElementWithChildren) mapOf(element.elementId() to element.elements().map { ids(it) })
        else element.elementId()

    @Test
    fun sceneElementTreeIsReportedAndActionOnUiElementReachesTheListingHandler() {
        val strings = StringProviderImpl(app.resources)
        val arrays = StringArrayProviderImpl(app.resources)
        agent.addHandler(NpiAlexaVUISupportAdapter(strings, arrays, object : NpiAlexaVUISupportAdapter.Callback {
            override fun handleFullScreenMusic() { calls.add("fullScreen") }
            override fun handleMusicWithScreenOff() { calls.add("screenOff") }
        }), AmbientSceneTag.AMBIENT_UI_SCENE)
        agent.addHandler(ScreenOffAlexaVUISupportAdapter(strings, arrays, object : ScreenOffAlexaVUISupportAdapter.Callback {
            override fun handleScreenOn() { calls.add("screenOn") }
        }), AmbientSceneTag.SCREEN_OFF_SCENE)

        agent.currentSceneTag = AmbientSceneTag.AMBIENT_UI_SCENE
        agent.notifyUIStateChanged()
        idle()
        // single() also asserts that exactly one report is held after the notify.
        val reported = services.uiState.uiElements.single()
        assertEquals("AMBIENT_UI_SCENE", reported.scene().sceneId())
        val npiTree = mapOf("ambient_NPI_root" to listOf("full_screen_music_button_id", "screen_off_button_id"))
        // The scene's adapter tree sits under the ambient_global_root element, with the two NPI
        // buttons in order.
        assertEquals(listOf(mapOf("ambient_global_root" to listOf(npiTree))), reported.elements().map { ids(it) })

        // Switching the tag and notifying again leaves one report, now holding the screen-off
        // adapter's tree under the same global root.
        agent.currentSceneTag = AmbientSceneTag.SCREEN_OFF_SCENE
        agent.notifyUIStateChanged()
        idle()
        val screenOffTree = mapOf("ambient_ScreenOff_root" to listOf("screen_on_button_id"))
        assertEquals(listOf(mapOf("ambient_global_root" to listOf(screenOffTree))),
            services.uiState.uiElements.single().elements().map { ids(it) })

        // The directive receiver is registered only now, just before the broadcast it must
        // receive.
        agent.initializeDirectiveReceiver()
        app.sendBroadcast(DirectiveIntent.toIntent(Directive.Builder().setNamespace("Alexa.UIController")
            .setName("ActionOnUIElement").setDirectiveId("d1")
            .setPayload("""{"element":{"elementId":"screen_off_button_id"},"action":"SELECT"}""").build())
            .setAction("com.amazon.uicontrollermanager.DirectiveReceiver"),
            "com.amazon.uicontrollermanager.permission.DataTransfer")
        idle()
        // Selecting screen_off_button_id calls the NPI adapter's handleMusicWithScreenOff even
        // though the current scene is screen-off, and the screen-off adapter's callback is never
        // called.
        assertEquals(listOf("screenOff"), calls)
        // The directive is acknowledged under its id d1, and nothing else is.
        assertEquals(setOf("d1"), services.directives.acknowledged.keys)
    }
}
