package com.amazon.tv.ftvambient.firsttime

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.KeyEvent
import android.view.ViewGroup

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.tv.ftvambient.common.AmbientBus
import com.amazon.tv.ftvambient.common.AmbientEvent
import com.amazon.tv.ftvambient.controller.ComponentController
import com.amazon.tv.ftvambient.deeplink.DeepLinkHandler
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.preferences.PreferenceStore
import com.amazon.tv.ftvambient.utils.AlexaUtils
import com.amazon.tv.ftvambient.utils.SponsoredContentUtils

import kotlin.LazyThreadSafetyMode
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent

import timber.log.Timber

/**
 * Decides, from ingressReason, deep links and stored flags, whether to show the ambient welcome or
 * the AI Art first-time screen. It also listens for broadcasts that show them on demand.
 */
class FirstTimeController(
    private val ingressReason: Int
) : ComponentController, KoinComponent {

    companion object {
        const val ACTION_FIRST_TIME_WELCOME = "com.amazon.tv.ftvambient.ACTION_FIRST_TIME_WELCOME"
        const val ACTION_FIRST_TIME_BG_GALLERY = "com.amazon.tv.ftvambient.ACTION_FIRST_TIME_BG_GALLERY"
        const val ACTION_FIRST_TIME_AI_ART = "com.amazon.tv.ftvambient.ACTION_FIRST_TIME_AI_ART"

        /**
         * 3 seconds gives 3000 milliseconds of wait before either first-time screen is launched.
         */
        private val LAUNCH_DELAY = 3.seconds.inWholeMilliseconds

        // all the actions
        val actionList = listOf(
            ACTION_FIRST_TIME_WELCOME,
            ACTION_FIRST_TIME_BG_GALLERY,
            ACTION_FIRST_TIME_AI_ART
        )
    }

    /**
     * This is resolved from the Koin root scope on first use, in initialize.
     */
    private val preferenceStore: PreferenceStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }

    private val firstTimeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                ACTION_FIRST_TIME_WELCOME ->
                    FirstTimeActivity.showWelcome(mainActivity)

                ACTION_FIRST_TIME_BG_GALLERY ->
                    FirstTimeActivity.showBgGallery(mainActivity)

                ACTION_FIRST_TIME_AI_ART -> {
                    // The broadcast path checks only Alexa. It skips the presented flag, ingress
                    // reason, deep link and feature checks in startAIArtFTUE.
                    val activity = mainActivity ?: return
                    if (!AlexaUtils.isAlexaDisabled(activity)) {
                        val intent = Intent(activity, AIArtFTUEActivity::class.java)
                        activity.startActivity(intent)
                    }
                }
            }
        }
    }

    private var dismissMenuHint: Job? = null
    private var mainActivity: Activity? = null
    private var firstTimeMenu: FirstTimeMenu? = null
    private var focusManager: FocusManager? = null
    private var focusState = FocusManager.FocusState.PASSIVE

    /**
     * Whether the first-time experience was launched or bypassed.
     */
    private var started = false

    override fun initialize(activity: Activity, parentView: ViewGroup, focusMgr: FocusManager) {
        Timber.v("initialize")

        FirstTimeUserUtils.setFirstLaunch(activity)

        focusManager = focusMgr
        mainActivity = activity

        // handler for first time user experience
        val filter = IntentFilter()
        actionList.forEach { action -> filter.addAction(action) }
        activity.registerReceiver(firstTimeReceiver, filter)

        firstTimeMenu = FirstTimeMenu(parentView)
        // The subscription Job is kept so cleanup can cancel it.
        dismissMenuHint = AmbientBus.subscribeEvent(AmbientEvent.DISMISS_FIRST_TIME_MENU) {
            firstTimeMenu?.menuSelected()
        }

        // Only one flow runs per initialize. AI Art is considered only once the ambient first-time
        // flag is already set.
        if (!preferenceStore.firstTimePowerPresented.get()) {
            startAmbientFTUE()
        } else {
            started = true
            startAIArtFTUE()
        }
    }

    override fun onKeyDown(keyEvent: KeyEvent): Boolean {
        // Returning false lets other components still handle the Menu key after the hint closes.
        if (keyEvent.keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu is always dismissible
            firstTimeMenu?.menuSelected()
            // Don't consume this event
            return false
        }

        // Pass this event onto other components
        return super.onKeyDown(keyEvent)
    }

    override fun onInteractiveFocusChanged(value: FocusManager.FocusState) {
        // Detect the transition from Ads to Interactive content
        // Show the FTUE if it wasn't started or bypassed yet
        if (focusState == FocusManager.FocusState.PREROLL_AD && value != FocusManager.FocusState.PREROLL_AD && !started) {
            Timber.w("Detecting transition from Sponsored to regular content. Showing First Time User Experience.")
            launchFirstTimeActivity()
        }
        focusState = value
        firstTimeMenu?.onInteractiveFocusChanged(value)
    }

    private fun startAmbientFTUE() {
        // check ingress reason and deeplink intent
        if (ingressReason == 0 || DeepLinkHandler.isDeepLink(mainActivity?.intent)) {
            // Deep links and ingress reason 0 bypass the first-time experience
            started = true
        } else {
            // The flag is stored before the preroll check, so a deferred welcome still counts as
            // presented. Later launches take the AI Art path even if this instance ends before the
            // ad does.
            preferenceStore.firstTimePowerPresented.set(true)

            // If this application instance was not launched from a Deep Link, show the First Time User Experience
            if (SponsoredContentUtils.isSponsoredContentSupported(ingressReason)) {
                // In case we are in some state preroll ad, delay FTUE until it is done
                if (focusManager?.focusState == FocusManager.FocusState.PREROLL_AD) {
                    Timber.w("Sponsored content expected. Delaying FTUE until completed.")
                    // started stays false so that onInteractiveFocusChanged can launch the welcome
                    // after the preroll ad.
                    return
                }
            }
            launchFirstTimeActivity()
        }
    }

    private fun startAIArtFTUE() {
        val activity = mainActivity ?: return

        // for Alexa disabled (SEARCH_ONLY) model, don't show AIArtFTUE
        if (AlexaUtils.isAlexaDisabled(activity)) {
            Timber.d("Alexa disabled (SEARCH_ONLY), don't show AI Art FTUE")
            return
        }

        if (preferenceStore.firstTimeAIArtPresented.get()) {
            // if AI Art FTUE has already been presented, don't show it
            Timber.d("firstTimeAIArtPresented is true, don't show AI Art FTUE")
            return
        }

        // only for ingress reasons 1 and 5
        if (ingressReason != 1 && ingressReason != 5) {
            Timber.d("ingressReason is $ingressReason, don't show AI Art FTUE")
            return
        }

        // check deeplink intent, FTUE should bypass for deeplinking
        if (DeepLinkHandler.isDeepLink(mainActivity?.intent)) {
            Timber.d("Deep linking, don't show AI Art FTUE")
            return
        }

        // Without an ambient component the AI Art feature check cannot run, so the screen is
        // skipped.
        val ambientComponent = AmbientLibrary.ambientComponent
        if (ambientComponent == null) {
            Timber.e("startAIArtFTUE but ambientComponent is null")
            return
        }
        // check Arcus or Weblab enables AI Art
        if (!ambientComponent.aiArtFeatureChecker.isEnabled()) {
            Timber.d("Attempt to startAIArtFTUE but AI Art is not enabled by Arcus/Weblab")
            return
        }

        // If this application instance was not launched from a Deep Link, show the AI Art First Time User Experience
        if (SponsoredContentUtils.isSponsoredContentSupported(ingressReason)) {
            // In case we are in some state preroll ad, skip AI Art FTUE
            if (focusManager?.focusState == FocusManager.FocusState.PREROLL_AD) {
                Timber.w("Sponsored content expected, skip showing AI Art FTUE")
                return
            }
        }

        launchAIArtFTUEActivity()
    }

    private fun launchFirstTimeActivity() {
        // Remember that the user has launched the experience
        started = true

        // mainActivity is read after the delay, so it is null if cleanup ran in the meantime. The
        // AI Art launcher below skips that case. cancel() ends this one-off scope once the welcome
        // is requested.
        CoroutineScope(Dispatchers.Main).launch {
            delay(LAUNCH_DELAY)
            FirstTimeActivity.showWelcome(mainActivity)
            cancel()
        }
    }

    /**
     * Launches the AI Art FTUE activity after a short delay.
     */
    private fun launchAIArtFTUEActivity() {
        CoroutineScope(Dispatchers.Main).launch {
            delay(LAUNCH_DELAY)
            mainActivity?.let {
                val intent = Intent(it, AIArtFTUEActivity::class.java)
                it.startActivity(intent)
            }
            cancel()
        }
    }

    override fun cleanup() {
        // The receiver was registered on this activity, so it must be unregistered before the
        // reference is cleared.
        mainActivity?.unregisterReceiver(firstTimeReceiver)
        mainActivity = null

        firstTimeMenu?.cleanup()
        firstTimeMenu = null

        dismissMenuHint?.cancel()
        dismissMenuHint = null
    }
}
