/*
 * Decides when to ask the cues service for voice hints on the ambient screen and hands the results
 * to a presenter. initializePresenter replaces the presenter and, after a trigger-dependent delay
 * on the main dispatcher, calls beginCues. beginCues asks shouldDisplayCue whether the trigger is
 * outside its repeat window, then requests hints from CuesClient and passes any response to the
 * presenter. The companion's cuesStarted flag is shared by all instances and blocks new requests
 * from the moment a request starts. It is cleared by onHintsError, or DISPLAY_HINT_TIMER after the
 * presenter reports a shown hint through onCueShown.
 */
package com.amazon.tv.ftvambient.voice.cues

import android.app.Activity
import android.view.ViewGroup

import com.amazon.cues.client.CuesClient
import com.amazon.cues.client.CuesClientCallback
import com.amazon.cues.commons.CuesRequest
import com.amazon.cues.commons.CuesRequestContext
import com.amazon.cues.commons.HintInfo
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.metrics.AmbientHintMetric
import com.amazon.tv.ftvambient.metrics.MetricEventFactory
import com.amazon.tv.ftvambient.metrics.MinervaMetricWriter

import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * This class initializes CuesClient and Cues Presenter. Takes action on CUES trigger. Once CUES is started,
 * no more queries for CUES will start . The cuesStarted flag will be reset after x visual cue time once when the
 * onCue show is invoked
 */

class CuesManager(activity: Activity, focusManager: FocusManager, minervaWriter: MinervaMetricWriter) {
    /**
     * Stays null when the device reports no cues support, and beginCues then returns without
     * requesting anything.
     */
    private var cuesClient: CuesClient? = null
    private var minervaMetricWriter: MinervaMetricWriter = minervaWriter
    /**
     * Main-dispatcher scope that runs both the pre-request delay and the timer that clears
     * cuesStarted.
     */
    private var delayCues: CoroutineScope? = null
    private var cuesPresenter: CuesPresenter? = null
    /**
     * When true, beginCues returns before any check or request.
     */
    private var disableCuesFeature: Boolean = false

    init {
        delayCues = CoroutineScope(Dispatchers.Main)
        Timber.i("Entering CuesManager")

        if (CuesClient.isCuesSupported(activity)) {
            Timber.i("Cues supported by device")
            // Instantiate the Cues Client
            cuesClient = CuesClient(activity)
        } else {
            Timber.e("Cues not supported by this device")
        }
        // The listener only logs and does not change cuesStarted or start a request.
        val focusListener = object : FocusManager.Focusable.FocusStateListener {
            override fun onFocusActive() {
                Timber.i("CuesManager(): Entering onFocusActive")
                if (cuesStarted) {
                    Timber.i("CuesManager(): onFocusActive and cuesStarted is true")
                }
            }
        }
        focusManager.focusStateListeners.add(focusListener)
    }

    /**
     * Initializes the Cue Presenter and requests cues after a trigger dependent delay
     * @param cuesScreen defines the screen where cues will be presented
     * @param parentView the view the cues are presented in
     * @param trigger decides the amount of time before the cues get requested
     */
    fun initializePresenter(cuesScreen: CuesScreen, parentView: ViewGroup, trigger: String) {
        // Dismisses the previous presenter's cues before a new presenter replaces it at the end of
        // this method.
        dismissCues()
        // The six triggers listed here request at once; every other trigger, including
        // TRIGGER_ENTERING_AMBIENT, waits DISPLAY_HINT_DELAY_SECONDS.
        val delayInSeconds = when (trigger) {
            TRIGGER_BACKGROUND_IMAGE_CHANGE_STOCK_PHOTOS -> 0L
            TRIGGER_VOD_RECOMMENDATION_WIDGET -> 0L
            TRIGGER_LIVE_RECOMMENDATION_WIDGET -> 0L
            TRIGGER_BACKGROUND_IMAGE_CHANGE_AMAZON_PHOTOS-> 0L
            TRIGGER_ORDER_STATUS_WIDGET ->0L
            TRIGGER_COOK_PAD_RECEIPE_WIDGET -> 0L
            else -> {
                DISPLAY_HINT_DELAY_SECONDS
            }
        }
        delayCues?.launch {
            // delay takes milliseconds, so the 3000L default is a three-second wait.
            delay(delayInSeconds)
            Timber.i("countDownTimer done, excute the next tasks")
            beginCues(cuesScreen,trigger)
        }
        // Dispatchers.Main queues the launched block instead of running it inline. On the main
        // thread, the presenter is therefore assigned here before beginCues runs, even with a zero
        // delay.
        cuesPresenter = CuesPresenter(this, parentView, minervaMetricWriter)
    }

    fun dismissCues(){
        cuesPresenter?.dismissCues()
    }

    fun beginCues(cuesScreen: CuesScreen, trigger: String) {
        // cuesStarted is checked before shouldDisplayCue, so a call blocked here does not record
        // the trigger's time.
        if (cuesClient == null || cuesStarted || disableCuesFeature) {
            return
        }
        Timber.i("CuesManager: cuesScreen is %s", cuesScreen)
        // A passing check also stores the current time for this trigger, so its one-day window
        // starts now even if the request later fails.
        val shouldTriggerAction = shouldDisplayCue(trigger, isTrigger = true)
        if (shouldTriggerAction) {
            // Set before the asynchronous request, so calls arriving while it is pending return at
            // the guard above.
            cuesStarted = true
            val cuesrequestContext = CuesRequestContext(cuesScreen.domain, cuesScreen.application, cuesScreen.events)
            val cuesRequest = CuesRequest()
            cuesRequest.addCuesRequestContext(cuesrequestContext)

            cuesClient?.getHints(cuesRequest, MAX_HINT_LIMIT, object : CuesClientCallback {
                override fun onHintsResponse(hintId: Int, hintInfoList: MutableList<HintInfo>?) {
                    Timber.i("Hints are %s", hintInfoList)
                    // On success cuesStarted stays true; it is cleared only after onCueShown's
                    // timer.
                    cuesPresenter?.onHintsReady(hintInfoList!!)
                    minervaMetricWriter.recordEvent(MetricEventFactory.createEvent(AmbientHintMetric.HINT_AVT_SUCCESS))
                }

                override fun onHintsError(hintId: Int, errorMessage: String?) {
                    Timber.e("Hint error for %s: %s", hintId, errorMessage)
                    minervaMetricWriter.recordEvent(MetricEventFactory.createEvent(AmbientHintMetric.HINT_AVT_ERROR))
                    // Clearing the flag lets another trigger request hints. The failed trigger's
                    // recorded time is kept, so that trigger stays blocked for a day.
                    cuesStarted = false
                }

            })
            return
        }
        Timber.i("Trigger $trigger was already triggered and the hint was displayed, no action")
    }

    /**
     * CuesStarted will be reset DISPLAY_HINT_TIMER after a hint is shown
     */

    internal fun onCueShown(shownCueText: String, numberOfCuesShown: Int) {
        Timber.d("onCueShown(): shownCueText is %s ", shownCueText)
        // Tells the client which hint text was shown and how many cues were shown, then starts the
        // timer that clears the shared flag.
        cuesClient?.markHintsShown(shownCueText, numberOfCuesShown)
        delayCues?.launch {
            // DISPLAY_HINT_TIMER is in milliseconds, so the flag clears eight seconds after a hint
            // is shown.
            delay(DISPLAY_HINT_TIMER)
            Timber.i("countDownTimer done, reset the cuesStarted flag")
            cuesStarted = false
        }
    }

    /**
     * Triggers and hint ids share one map and one timestamp per string; isTrigger only selects
     * which window applies. A string seen for the first time passes and is recorded. A string that
     * is refused keeps its old time, so its window is not extended.
     */
    fun shouldDisplayCue(triggerOrHintId: String, isTrigger: Boolean): Boolean {
        Timber.i("shouldDisplayCue(): trigger or hintId is %s", triggerOrHintId)

        // Returns before the map is read or written, so this trigger passes every time and never
        // gets a timestamp.
        if (TRIGGER_ENTERING_AMBIENT == triggerOrHintId) {
            //Always say the welcome hint text
            return true
        }
        var triggerOrDisplay = false
        val currentDateTime = LocalDateTime.now()
        if (hintTimeMap.containsKey(triggerOrHintId)) {
            val lastHintShowTime = hintTimeMap[triggerOrHintId]
            if (lastHintShowTime != null) {
                val differenceInSeconds = lastHintShowTime.until(currentDateTime, ChronoUnit.SECONDS)
                Timber.d("For triggerOrhintId $triggerOrHintId, CurrentDateTime is $currentDateTime, and lastDisplayedTime is $lastHintShowTime so difference is $differenceInSeconds")

                // && binds tighter than ||, so each window applies only to its own kind, and the
                // difference must be strictly greater. Example: a hint id last accepted at
                // 10:00:00 and checked at 12:00:01 gives 7201 > 7200 and passes. A trigger
                // accepted at 10:00 and checked at 09:00 the next day gives 82800, which is not
                // above 86400, so it is refused.
                if (isTrigger && differenceInSeconds > TRIGGER_REPETITION_SECONDS ||
                    !isTrigger && differenceInSeconds > INDIVIDUAL_HINT_REPETITION_SECONDS
                ) {
                    // Builds a new map with the updated entry and assigns it to the shared
                    // companion field.
                    hintTimeMap = hintTimeMap + (triggerOrHintId to currentDateTime)
                    triggerOrDisplay = true
                }
            }
        } else {
            //trigger or hint id never diaplayed or reset, stored new date time
            hintTimeMap = hintTimeMap + (triggerOrHintId to currentDateTime)
            triggerOrDisplay = true
            Timber.i("Hint id or Trigger was never diaplayed or reset, storing the new date time")
        }
        Timber.i("shouldTriggerOrdisplay is %s", triggerOrDisplay)
        return triggerOrDisplay
    }

    /**
     * Every screen sends the same domain and application; only the event list passed into
     * CuesRequestContext differs.
     */
    enum class CuesScreen(val domain: String, val application: String, val events: ArrayList<String>) {
        CUES_GENERAL("AVT", "AMBIENT", arrayListOf("AVT_PRIORITY_APPLAUNCH", "AVT_APPLAUNCH")),
        CUES_PERSONAL_PHOTOS("AVT", "AMBIENT", arrayListOf("PERSONAL_PHOTOS")),
        CUES_PERSONAL_PHOTOS_AI_ART_ENABLED(
            "AVT",
            "AMBIENT",
            arrayListOf("AI_ART", "PERSONAL_PHOTOS")
        ),
        CUES_STOCK_PHOTOS("AVT", "AMBIENT", arrayListOf("ART_WORK")),
        CUES_STOCK_PHOTOS_AI_ART_ENABLED("AVT", "AMBIENT", arrayListOf("AI_ART", "ART_WORK")),
        CUES_WIDGETS("AVT", "AMBIENT", arrayListOf("XS_WIDGETS", "M_WIDGETS", "NO_WIDGETS","NEW_WIDGET")),
        CUES_WIDGETS_AI_ART_ENABLED(
            "AVT",
            "AMBIENT",
            arrayListOf("AI_ART", "XS_WIDGETS", "M_WIDGETS", "NO_WIDGETS","NEW_WIDGET")
        ),
        CUES_CALENDER_WIDGET("AVT", "AMBIENT", arrayListOf("CALENDAR_WIDGET")),
        CUES_WEATHER_WIDGET("AVT", "AMBIENT", arrayListOf("WEATHER_WIDGET")),
        CUES_SH_WIDGET("AVT", "AMBIENT", arrayListOf("SH_WIDGET")),
        CUES_STICKY_NOTES_WIDGET("AVT", "AMBIENT", arrayListOf("STICKY_NOTES_WIDGET")),
        CUES_MUSIC("AVT", "AMBIENT", arrayListOf("MUSIC_WIDGET")),
        CUES_NPI("AVT", "AMBIENT", arrayListOf("NPI")),
        CUES_NO_WIDGET("AVT", "AMBIENT", arrayListOf("NO_WIDGETS")),
        CUES_NEW_WIDGET("AVT", "AMBIENT", arrayListOf("NEW_WIDGET")),
        CUES_XS_WIDGETS("AVT", "AMBIENT", arrayListOf("XS_WIDGETS")),
        CUES_M_WIDGETS("AVT", "AMBIENT", arrayListOf("M_WIDGETS")),
        CUES_WHAT_TO_EAT_WIDGET("AVT", "AMBIENT", arrayListOf("WHAT_TO_EAT")),
        CUES_COOK_PAD_WIDGET("AVT", "AMBIENT", arrayListOf("COOK_PAD_WIDGET")),
        CUES_LIVE_TV_WIDGET("AVT", "AMBIENT", arrayListOf("LIVE_TV_WIDGET")),
        CUES_ORDER_STATUS_WIDGET("AVT", "AMBIENT", arrayListOf("ORDER_STATUS_WIDGET")),
        CUES_VOD_RECOMMENDATION_WIDGET(
            "AVT",
            "AMBIENT", arrayListOf("VOD_RECOMMENDATION_WIDGET")
        ),
        CUES_DEFAULT("AVT", "AMBIENT", arrayListOf("DEFAULT")),
    }

    companion object {
        /**
         * Lives in the companion, so one in-flight or recently shown hint blocks beginCues on
         * every CuesManager instance.
         */
        internal var cuesStarted = false
        /**
         * Passed to getHints as the limit on hints returned.
         */
        private const val MAX_HINT_LIMIT = 100
        private const val DISPLAY_HINT_DELAY_SECONDS = 3000L
        private const val DISPLAY_HINT_TIMER = 8000L
        /**
         * 86400 seconds, the repeat window for triggers.
         */
        private val TRIGGER_REPETITION_SECONDS = 1.days.inWholeSeconds.toInt()
        /**
         * 7200 seconds, the repeat window for individual hint ids.
         */
        private val INDIVIDUAL_HINT_REPETITION_SECONDS = 2.hours.inWholeSeconds.toInt()
        /**
         * It holds the last time each trigger or hint id passed shouldDisplayCue. It is kept for
         * the process lifetime across instances.
         */
        private var hintTimeMap: Map<String, LocalDateTime> = mutableMapOf()

        const val TRIGGER_AFTER_NPI_VISIBLE = "trigger4NPI"
        /**
         * The only trigger that shouldDisplayCue always accepts.
         */
        const val  TRIGGER_ENTERING_AMBIENT = "trigger21"
        const val TRIGGER_EXIT_GALLERY_AFTER_CHANGES = "trigger22"
        const val TRIGGER_BACKGROUND_IMAGE_CHANGE_AMAZON_PHOTOS = "trigger1AmazonPhotos"
        const val TRIGGER_BACKGROUND_COLLECTION_CHANGE = "triggerNewBackGroundCollection"
        const val   TRIGGER_BACKGROUND_IMAGE_CHANGE_STOCK_PHOTOS = "trigger1ForStockPhotos"
        const val TRIGGER_WEATHER_WIDGET = "trigger3WeatherWidget"
        const val TRIGGER_CALENDER_WIDGET="trigger3Calenderwidget"
        const val TRIGGER_MUSIC_WIDGET ="trigger3MusicWidget"
        const val TRIGGER_SMART_HOME_WIDGET="trigger3SmartHomeWidget"
        const val TRIGGER_LIVE_RECOMMENDATION_WIDGET="trigger3LiveTvRecommendationsWidget"
        const val   TRIGGER_VOD_RECOMMENDATION_WIDGET="trigger3VodWidget"
        const val TRIGGER_COOK_PAD_RECEIPE_WIDGET="trigger3CookPadwidget"
        const val TRIGGER_WHAT_TO_EAT_WIDGET="trigger3WhattoEatWidget"
        const val  TRIGGER_ORDER_STATUS_WIDGET ="trigger3OrderStatusWidget"
        const val TRIGGER_STICKY_NOTES_WIDGET="trigger3StickyNoteswidgetWidget"
    }
}
