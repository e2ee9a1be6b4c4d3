/*
 * Checks the screen-off activity against a Koin graph holding the UI-state agent, the signal
 * client, a main-dispatcher metrics scope and string providers over the app's resources. The first
 * test covers opening the screen: it is marked off, one element is published in the screen-off
 * scene, play/pause does not finish it, and a voice directive selecting the screen-on button does.
 * The second test covers the other way out: any other key finishes it, and pausing and stopping
 * clears the screen-off flag. Koin is started before each test and stopped after it.
 */
package com.amazon.tv.ftvambient.audio.npi

import amazon.speech.simclient.directive.Directive
import amazon.speech.simclient.directive.DirectiveIntent
import android.app.Application
import android.os.Looper
import android.view.KeyEvent
import com.amazon.alexa.uicontrollermanager.client.DirectiveClient
import com.amazon.alexa.uicontrollermanager.client.UIStateClient
import com.amazon.speech.telemetry.SignalClient
import com.amazon.tv.ftvambient.common.StringArrayProvider
import com.amazon.tv.ftvambient.common.StringArrayProviderImpl
import com.amazon.tv.ftvambient.common.StringProvider
import com.amazon.tv.ftvambient.common.StringProviderImpl
import com.amazon.tv.ftvambient.telemetry.AmbientSignalClient
import com.amazon.tv.ftvambient.voice.ui.AlexaUIStateAgentImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.voice.VoiceServicesHost
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScreenOffActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Its uiState is read below to see which UI elements the agent has published.
     */
    private val services = VoiceServicesHost.install(app, File("."))
    /**
     * The agent is built on real clients over the application, and the same object is handed to
     * Koin.
     */
    private val agent = AlexaUIStateAgentImpl(UIStateClient(app), DirectiveClient(app))
    private val signalClient = AmbientSignalClient(SignalClient(app))

    @Before
    fun setUp() {
        startKoin {
            modules(module {
                single { agent }
                single { signalClient }
                // The qualifier name has to match the one the consumer asks for, or Koin cannot
                // resolve this scope.
                single<CoroutineScope>(named("MetricsScope")) { CoroutineScope(Dispatchers.Main) }
                single<StringProvider> { StringProviderImpl(app.resources) }
                single<StringArrayProvider> { StringArrayProviderImpl(app.resources) }
            })
        }
    }

    @After
    fun tearDown() {
        // Unregisters the directive receiver that the first test registers.
        agent.removeDirectiveReceiver()
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun screenStaysBlackForMediaKeysAndTheVoiceScreenOnFinishesIt() {
        // setup runs create, start and resume.
        val activity = Robolectric.buildActivity(ScreenOffActivity::class.java).setup().get()
        idle()
        assertEquals(true, signalClient.isScreenOff)
        // single() fails unless exactly one element was published.
        assertEquals("SCREEN_OFF_SCENE", services.uiState.uiElements.single().scene().sceneId())

        // A media key leaves the screen in place.
        activity.onKeyUp(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
        assertEquals(false, activity.isFinishing)

        // Registered only here, so the broadcast below reaches the agent.
        agent.initializeDirectiveReceiver()
        // Sends a UI-controller ActionOnUIElement directive that selects the screen-on button,
        // with the receiver's action and permission; the idle that follows delivers it.
        app.sendBroadcast(DirectiveIntent.toIntent(Directive.Builder().setNamespace("Alexa.UIController")
            .setName("ActionOnUIElement").setDirectiveId("on")
            .setPayload("""{"element":{"elementId":"screen_on_button_id"},"action":"SELECT"}""").build())
            .setAction("com.amazon.uicontrollermanager.DirectiveReceiver"),
            "com.amazon.uicontrollermanager.permission.DataTransfer")
        idle()
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun anyOtherKeyFinishesAndLeavingClearsScreenOff() {
        val controller = Robolectric.buildActivity(ScreenOffActivity::class.java).setup()
        // A non-media key finishes the activity at once, without idling.
        controller.get().onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        assertEquals(true, controller.get().isFinishing)
        // Leaving the activity through pause and stop must turn the screen-off flag back off.
        controller.pause().stop()
        assertEquals(false, signalClient.isScreenOff)
    }
}
