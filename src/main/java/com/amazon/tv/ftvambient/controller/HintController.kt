package com.amazon.tv.ftvambient.controller

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.StringRes

import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.common.StringArrayProvider
import com.amazon.tv.ftvambient.common.StringProvider
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.hints.FetchLocalHints
import com.amazon.tv.ftvambient.hints.HintEngine
import com.amazon.tv.ftvambient.hints.HintTrigger
import com.amazon.tv.ftvambient.hints.HintTriggerDispatcher
import com.amazon.tv.ftvambient.metrics.MinervaMetricWriter
import com.amazon.tv.ftvambient.preferences.PreferenceStore
import com.amazon.tv.ftvambient.utils.AlexaUtils
import com.amazon.tv.ftvambient.utils.AnimationUtils
import com.amazon.tv.ftvambient.utils.StringDisplayUtils

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

class HintController(
    private val stringProvider: StringProvider,
    private val stringArrayProvider: StringArrayProvider,
): ComponentController, KoinComponent {
    // Hint Engine to allow us to get the next hint from the "state machine".
    private var hintEngine: HintEngine? = null
    // The root view for all the hints.
    private var hintRootView: View? = null
    // The actual view containing the hints.
    private var hintText: TextView? = null
    // The Android application context to get resources from.
    private lateinit var applicationContext: Context
    // Which view to attach our hint views to.
    private var parentView: ViewGroup? = null
    // Focus manager so we can know if we're in Passive or Active state.
    private var focusManager: FocusManager? = null
    // Internal scope to control the hint delays.
    internal var hintScope: CoroutineScope? = null
    // Minerva metric writer so we can record metrics coming from this class; set before initialize
    var minervaMetricWriter: MinervaMetricWriter? = null
    // Hint Trigger Dispatcher will be used to send events to the hint engine state machine.
    private val hintTriggerDispatcher: HintTriggerDispatcher by inject()
    // Focus State of the launcher
    private var focusState = FocusManager.FocusState.PASSIVE

    // Provides access to settings
    private val preferenceStore: PreferenceStore by inject()

    /**
     * The wake word is read each time a hint is shown, so a changed setting applies from the next
     * hint. A null setting falls back to WAKE_WORD_DEFAULT.
     */
    private fun fetchWakeWord(): String {
        return preferenceStore.settingsSecurePreferenceProvider.getString(
            CURRENT_WAKEWORD_URI, WAKE_WORD_DEFAULT) ?: WAKE_WORD_DEFAULT
    }

    /**
     * The delays are kept in milliseconds for delay(): 3 seconds is 3000 and 10 seconds is 10000.
     */
    companion object {
        // The default wake word if retrieving the wake word fails for some reason.
        private const val WAKE_WORD_DEFAULT = "Alexa"
        // This is the URI for the current wakeword setting.
        private const val CURRENT_WAKEWORD_URI = "setting.wakewordmanager.wakeword"
        // Size of the Alexa button drawable inserted into hints.
        private const val HINT_DRAWABLE_SIZE = 48
        // How long to wait after becoming passive before showing hints again.
        val HINT_PASSIVE_START_DELAY_MS = 3.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
        // How long to wait from app start to the first hint.
        val HINT_BEGINNING_DELAY_MS = 10.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
    }

    /**
     * Order matters here. The engine must exist before the dispatcher gets it, and
     * applicationContext and the hint views must be set before startHints, because showHint reads
     * applicationContext and a lateinit read would throw.
     */
    override fun initialize(activity: Activity, parentView: ViewGroup, focusMgr: FocusManager) {
        // Initialize the engine with our string helper so we can fetch localized hints.
        hintEngine = HintEngine(FetchLocalHints(stringArrayProvider), AlexaUtils.isAlexaDisabled(activity))

        // Setup the trigger dispatcher
        hintTriggerDispatcher.hintEngine = hintEngine;

        // Copy over the minerva metric writer to the hint trigger dispatcher
        minervaMetricWriter?.let {
            hintTriggerDispatcher.minervaMetricWriter = it;
        }

        // Next pull out the application context which we'll need when replacing the action text.
        applicationContext = activity.applicationContext

        // Record the parent View that all the hint views will be attached to.
        this.parentView = parentView;

        // Store away the focus manager so we can properly display hints when Passive vs Active
        this.focusManager = focusMgr


        // Inflate the view for hints.
        hintRootView = parentView.layoutInflater.inflate(
            R.layout.hints_main, parentView, false
        ) as ViewGroup

        // The view is inflated with attachToRoot false so it gets the parent's layout params, then
        // added here exactly once.
        parentView.addView(hintRootView)

        // Extract the TextView for later use.
        hintText = hintRootView?.findViewById(R.id.hint_text);

        // Now start scheduling timers to move through the state machine.
        startHints()
    }

    /**
     * This is the method responsible for starting and kicking off the hint view for us.
     */
    internal fun startHints() {
        // Cancelling the old scope before creating a new one keeps a repeat call from starting a
        // second hint loop. The first hint appears no sooner than 10000 ms after this call, right
        // after ENTER_AMBIENT.
        Timber.d("startHints")
        // If there was an outstanding scope, it must be cancelled away.
        hintScope?.cancel()
        // Create a new scope to manage all the delays and Jobs for the hints.
        hintScope = CoroutineScope(Job() + Dispatchers.Main);
        // Kick off a new coroutine to fetch the hint and change the view.
        hintScope?.launch {
            // This delays first hint from starting for 10 seconds from app start.
            delay(HINT_BEGINNING_DELAY_MS)

            // We're entering ambient so do the enter ambient trigger
            hintTriggerDispatcher.trigger(HintTrigger.ENTER_AMBIENT)

            // Start showing hints.
            showOngoingHints();
        }
    }

    /**
     * ACTIVE stops the hint loop and drops the scope. PASSIVE replaces the scope and restarts
     * hints after 3000 ms without firing ENTER_AMBIENT again. Cancelling first keeps at most one
     * hint loop running. Any other state is only recorded below.
     */
    override fun onInteractiveFocusChanged(value: FocusManager.FocusState) {
        Timber.d("focused state = ${value}")

        // Once we know that the UI has come to the foreground (ACTIVE), we hide ourselves.
        if (value == FocusManager.FocusState.ACTIVE) {
            // Hide ourselves so we're not visible in front of the other UI elements.
            hideHint();

            // Cancel any outstanding hint commands we may have.
            hintScope?.cancel()

            // Clean them up.
            hintScope = null
        } else if (value == FocusManager.FocusState.PASSIVE) {
            // If we're now moving into a PASSIVE state, cancel any outstanding hint commands we have
            hintScope?.cancel()

            // Now, regenerate a new hintScope
            hintScope = CoroutineScope(Job() + Dispatchers.Main)

            // Launch a coroutine to wait for the passive start delay and start showing hints.
            hintScope?.launch{
                // Wait before resuming hints
                delay(HINT_PASSIVE_START_DELAY_MS)
                // Start showing hints again
                showOngoingHints()
            }
        }

        // The state is recorded for every value, including ones that trigger no action above.
        this.focusState = value
    }

    /**
     * This will continuously show a hint until there are no more hints available.
     */
    internal suspend fun showOngoingHints() {
        // Continuously loop through hints until there's no more to parse.
        while (true) {
            // Grab the next hint to show.
            val hintToShow = hintEngine?.getHint();

            // If we've now run out of hints, stop handling it.
            if (hintToShow == null) {
                // A null hint ends this loop. Hints come back only through another PASSIVE change
                // or startHints. A null engine after cleanup ends it the same way.
                Timber.d("showOngoingHints - hint is null")
                return;
            }
            else {
                // Each pass takes displayDuration plus displayDelay. For example, 5000 ms shown
                // and 2000 ms delay gives a new hint every 7000 ms. Cancelling the scope stops the
                // loop at whichever delay is pending.
                Timber.d("showOngoingHints - duration = ${hintToShow.displayDuration} " +
                        "delay = ${hintToShow.displayDelay}")
            }

            // Now show the hint. This should fade-in the hint for us
            showHint(hintToShow.hint)

            // Now wait until we should fade out the hint.
            delay(hintToShow.displayDuration)

            // Time to fade out the hint.
            hideHint()

            // Now wait until we should display the next hint.
            delay(hintToShow.displayDelay)
        }
    }

    /**
     * Does nothing before initialize. The fade-out has no follow-up work.
     */
    internal fun hideHint() {
        // Hide our root view. we should fade-out the view for now.
        hintRootView?.let {
            AnimationUtils.fadeOut(it) {}
        }
    }

    /**
     * Resolves the resource to text and then applies the same symbol, wake word and button
     * formatting as any other hint.
     */
    internal fun showHint(@StringRes hintResourceId: Int) {
        showHint(stringProvider.getString(hintResourceId))
    }

    /**
     * This method is responsible for displaying the hint view transition.
     */
    private fun showHint(hint: String) {
        // Replace any symbol delimiters in the hint.
        var hintWithSymbolsReplaced = StringDisplayUtils.substituteSymbols(hint)

        // Substitute displayable text for near field and far field phrases
        val nearFieldFarFieldHint = AlexaUtils.formatNearFieldFarField(
                stringProvider,
                hintWithSymbolsReplaced,
                AlexaUtils.hasFarField(applicationContext),
                fetchWakeWord()
            )

        // Insert an Alexa button if applicable.
        var hintWithAlexaButtonInserted: CharSequence = StringDisplayUtils.insertAlexaButton(
            applicationContext, nearFieldFarFieldHint, HINT_DRAWABLE_SIZE)

        // Once we've done that, italicize any non-symbol text.
        hintWithAlexaButtonInserted = StringDisplayUtils.italicizeNonSymbols(hintWithAlexaButtonInserted)

        // Now set the hint's text for what we should display.
        hintText?.text = hintWithAlexaButtonInserted

        // Now fade in the text
        hintRootView?.let {
            AnimationUtils.fadeIn(it)
        }
    }

    /**
     * After this, a hint loop that is still running would return at its next engine check, and
     * hints stay off until initialize runs again.
     */
    override fun cleanup() {
        Timber.d("cleanup")
        // If we have any outstanding coroutines, cancel them.
        hintScope?.cancel()

        // Release our references.
        hintScope = null
        hintEngine = null;
        hintRootView = null;
        hintText = null;
    }
}
