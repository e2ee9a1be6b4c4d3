/*
 * Shows a screen-off layout and keeps it up until the voice adapter reports screen on, the
 * activity stops, or a non-media key is released. In onCreate it builds a
 * ScreenOffAlexaVUISupportAdapter and registers it with the Alexa UI state agent under the
 * screen-off scene tag; onStop removes that handler and finishes. onResume makes the screen-off
 * scene current and reports screen-off telemetry as true, while onPause reports false. All four
 * dependencies come lazily from Koin's root scope on first use.
 */
@file:OptIn(KoinInternalApi::class)

package com.amazon.tv.ftvambient.audio.npi

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.audio.npi.voice.ScreenOffAlexaVUISupportAdapter
import com.amazon.tv.ftvambient.common.StringArrayProvider
import com.amazon.tv.ftvambient.common.StringProvider
import com.amazon.tv.ftvambient.telemetry.AmbientSignalClient
import com.amazon.tv.ftvambient.telemetry.AmbientTelemetrySignals
import com.amazon.tv.ftvambient.voice.ui.AlexaUIStateAgentImpl
import com.amazon.tv.ftvambient.voice.ui.AmbientSceneTag
import org.koin.android.ext.android.getKoin
import org.koin.core.annotation.KoinInternalApi

class ScreenOffActivity : Activity() {

    companion object {

        // Media keys are passed through instead of leaving the screen-off view
        val MEDIA_KEY_CODES: List<Int> = listOf(
            KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK,
            KeyEvent.KEYCODE_MEDIA_CLOSE,
            KeyEvent.KEYCODE_MEDIA_EJECT,
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD,
            KeyEvent.KEYCODE_MEDIA_NEXT,
            KeyEvent.KEYCODE_MEDIA_PAUSE,
            KeyEvent.KEYCODE_MEDIA_PLAY,
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            KeyEvent.KEYCODE_MEDIA_PREVIOUS,
            KeyEvent.KEYCODE_MEDIA_RECORD,
            KeyEvent.KEYCODE_MEDIA_REWIND,
            KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD,
            KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD,
            KeyEvent.KEYCODE_MEDIA_STEP_BACKWARD,
            KeyEvent.KEYCODE_MEDIA_STEP_FORWARD,
            KeyEvent.KEYCODE_MEDIA_STOP,
            KeyEvent.KEYCODE_MEDIA_TOP_MENU
        )
    }

    /**
     * Set in onCreate and cleared in onStop after removal from the agent, so null means no handler
     * is registered.
     */
    private var vuiSupportAdapter: ScreenOffAlexaVUISupportAdapter?=null

    /**
     * Resolved from Koin's root scope on first access, not from any activity-bound scope.
     */
    private val alexaUIStateAgent: AlexaUIStateAgentImpl by lazy {
        getKoin().scopeRegistry.rootScope.get<AlexaUIStateAgentImpl>()
    }

    private val ambientSignalClient: AmbientSignalClient by lazy {
        getKoin().scopeRegistry.rootScope.get<AmbientSignalClient>()
    }

    private val stringProvider: StringProvider by lazy {
        getKoin().scopeRegistry.rootScope.get<StringProvider>()
    }

    private val stringArrayProvider: StringArrayProvider by lazy {
        getKoin().scopeRegistry.rootScope.get<StringArrayProvider>()
    }

    /**
     * The adapter calls this when the screen should come back on, and finishing ends the
     * screen-off view.
     */
    private val vuiCallback = object : ScreenOffAlexaVUISupportAdapter.Callback {
        override fun handleScreenOn() {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_off)
        vuiSupportAdapter = ScreenOffAlexaVUISupportAdapter(
            stringProvider,
            stringArrayProvider,
            vuiCallback
        ).also { alexaUIStateAgent.addHandler(it, AmbientSceneTag.SCREEN_OFF_SCENE) }
    }

    override fun onResume() {
        super.onResume()
        // The tag is set before the notification so that listeners see the screen-off scene as
        // current.
        alexaUIStateAgent.currentSceneTag = AmbientSceneTag.SCREEN_OFF_SCENE
        alexaUIStateAgent.notifyUIStateChanged()
        reportScreenOffTelemetry(true)
    }

    /**
     * Pairs with the true report in onResume, so each time the activity leaves the foreground it
     * is reported as no longer screen-off.
     */
    override fun onPause() {
        reportScreenOffTelemetry(false)
        super.onPause()
    }

    override fun onStop() {
        // Removes the handler added in onCreate, and nulling the field makes a repeated onStop
        // skip this step.
        vuiSupportAdapter?.run(alexaUIStateAgent::removeHandler)
        vuiSupportAdapter = null
        // Finishing on stop means a hidden instance is never reused, and a later screen-off needs
        // a new activity.
        finish()
        super.onStop()
    }

    /**
     * Returning false leaves media keys to other handlers; any other released key, such as
     * KEYCODE_DPAD_CENTER, finishes the activity and consumes the event.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean =
        if(keyCode in MEDIA_KEY_CODES) false else run { finish(); true }

    /**
     * Sets the client's flag before emitting, and the signal carries this class's simple name
     * along with the state.
     */
    private fun reportScreenOffTelemetry(isScreenOff: Boolean) {
        ambientSignalClient.isScreenOff = isScreenOff
        ambientSignalClient.emit(
            AmbientTelemetrySignals.AmbientScreenOffStateChangedSignal(
                ScreenOffActivity::class.simpleName!!,
                isScreenOff
            )
        )
    }
}
