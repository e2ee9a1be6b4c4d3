/*
 * Shows a clock and weather overlay inside a parent view and drives both through a presenter. The
 * presenter reaches the inflated views through an anonymous adapter. While the clock preference is
 * not HIDE, a minute-tick broadcast refreshes the time. While weather is not HIDE and Alexa is
 * enabled, a coroutine on the IO scope polls weather every ten minutes. When either preference is
 * SHOW_THEN_HIDE, a timer on the main scope fades the items out after ten seconds, and presence
 * sensor events bring them back and restart the timer. initialize must run before cleanup, and
 * cleanup cancels both scopes, so the instance cannot be reused afterwards.
 */
package com.amazon.tv.ftvambient.controller

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.SensorManager
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.VisibleForTesting

import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientUPLRecorder
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.clock.AuthenticatedConnectionProvider
import com.amazon.tv.ftvambient.clock.ClockContract
import com.amazon.tv.ftvambient.clock.ClockPresenter
import com.amazon.tv.ftvambient.clock.WeatherIcon
import com.amazon.tv.ftvambient.clock.WeatherRepository
import com.amazon.tv.ftvambient.clock.toDrawableResId
import com.amazon.tv.ftvambient.common.AmbientBus
import com.amazon.tv.ftvambient.common.AmbientEvent
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.logging.observeFirstFrame
import com.amazon.tv.ftvambient.mat.MatThickness
import com.amazon.tv.ftvambient.preferences.ContentVisibility
import com.amazon.tv.ftvambient.preferences.PreferenceListenerToken
import com.amazon.tv.ftvambient.preferences.PreferenceStore
import com.amazon.tv.ftvambient.preferences.types.EnumPreference
import com.amazon.tv.ftvambient.presence.PresenceEventListener
import com.amazon.tv.ftvambient.service.SensorPresenceValue
import com.amazon.tv.ftvambient.utils.AlexaUtils
import com.amazon.tv.ftvambient.utils.AnimationUtils

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

import java.time.LocalTime

/**
 * cleanup unregisters lateinit preference tokens, so calling it before initialize throws
 * UninitializedPropertyAccessException.
 */
class ClockController : ComponentController, KoinComponent {
    companion object {
        // UPDATE_VOICE_TIME_MINUTE is to determine if we should send voice cue for time.
        // It checks if the minute is the 0,15,30,45, if it's not, then don't send it.
        const val UPDATE_VOICE_TIME_MINUTE = 15

        /**
         * Gap between weather refreshes, 600000 ms; delay() takes this Long as milliseconds.
         */
        val UPDATE_WEATHER_PERIOD_MS = 10.minutes.inWholeMilliseconds
        /**
         * Time from starting the fade timer to the check that fades SHOW_THEN_HIDE items.
         */
        val fadeDelay: Duration = 10.seconds
    }

    /**
     * Runs the weather polling loop; cleanup cancels it, which also ends any loop still running.
     */
    @VisibleForTesting
    internal var networkCoroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO + Job())

    /**
     * Main dispatcher, so the fade coroutine can read view visibility and start animations on the
     * UI thread.
     */
    @VisibleForTesting
    internal var animationCoroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main + Job())

    /**
     * Stays null if the root view was unavailable when building it; every call goes through ?. so
     * those calls then do nothing.
     */
    @VisibleForTesting
    internal var presenter: ClockContract.Presenter? = null

    private val preferenceStore: PreferenceStore by inject()

    /**
     * The getter reads the store on each access, so callers see the current setting rather than
     * one captured at startup.
     */
    private val clockVisibilityPref: EnumPreference<ContentVisibility>
        get() = preferenceStore.clock

    private val weatherVisibilityPref: EnumPreference<ContentVisibility>
        get() = preferenceStore.weather

    /**
     * Read once in initialize; while true, none of the calls here start weather polling.
     */
    private var isAlexaDisabled = false
    private var clockRootView: ViewGroup? = null
    private var timeReceiver: BroadcastReceiver? = null
    private var weatherRepository: WeatherRepository? = null
    private lateinit var clockVisibilityPrefToken: PreferenceListenerToken
    private lateinit var weatherVisibilityPrefToken: PreferenceListenerToken
    private lateinit var matPreferenceListenerToken: PreferenceListenerToken
    private lateinit var focusManager: FocusManager

    @VisibleForTesting
    internal var weatherUpdateJob: Job? = null

    /**
     * Holds at most one pending fade: startFadeOutTimer cancels the previous job before launching
     * a new one.
     */
    @VisibleForTesting
    internal var fadeTimerJob: Job? = null
    private var presenceEventListener: PresenceEventListener? = null

    /**
     * Listeners are registered before the view exists; if one fires early, registerTimeReceiver
     * and updateClockPosition return on the null root view, and the explicit calls at the end
     * apply the real state.
     */
    override fun initialize(activity: Activity, parentView: ViewGroup, focusMgr: FocusManager) {
        isAlexaDisabled = AlexaUtils.isAlexaDisabled(activity)

        clockVisibilityPrefToken = preferenceStore.clock.registerListener { clockVisibility ->
            registerTimeReceiver(clockVisibility != ContentVisibility.HIDE)
            startFadeOutTimerIfNeeded()
        }

        weatherVisibilityPrefToken = preferenceStore.weather.registerListener { weatherVisibility ->
            scheduleWeatherQuery(weatherVisibility != ContentVisibility.HIDE && !isAlexaDisabled)
            startFadeOutTimerIfNeeded()
        }

        matPreferenceListenerToken = preferenceStore.matThicknessPreference.registerListener { thickness ->
            updateClockPosition(thickness)
        }

        focusManager = focusMgr
        // Inflated with attachToRoot false so the cast result is the layout root itself, then
        // added to the parent explicitly.
        clockRootView = (parentView.layoutInflater.inflate(R.layout.clock_main, parentView, false) as ViewGroup).apply {
            this@ClockController.observeFirstFrame(this) {
                AmbientUPLRecorder.markEvent("clock_first_frame")
            }
            parentView.addView(this)
        }

        weatherRepository = WeatherRepository(
                AuthenticatedConnectionProvider(activity.applicationContext),
                activity.applicationContext.getSharedPreferences(
                        "com.amazon.tv.ambient.WEATHER_SHARED_PREFS",
                        Context.MODE_PRIVATE
                )
        )

        // Passing is24HourFormat as a function reference lets the presenter check the system
        // format each time instead of using a captured value.
        presenter = getViewForPresenter()?.run {
            ClockPresenter(this, weatherRepository, ::is24HourFormat)
        }

        // ACTION_TIME_TICK arrives once a minute; posting to the root view moves the presenter
        // call onto the UI thread.
        timeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                clockRootView?.post {
                    // Skips ticks while the clock is faded, so a SHOW_THEN_HIDE clock is not
                    // brought back by the next minute change.
                    if (isClockVisible()) {
                        presenter?.onUpdateClock(true)
                    }
                }
            }
        }

        (activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager?)?.let {
            presenceEventListener = PresenceEventListener(it, ::onPresenceStateChange).apply { register() }
        }

        registerTimeReceiver(clockVisibilityPref.get() != ContentVisibility.HIDE)
        scheduleWeatherQuery(weatherVisibilityPref.get() != ContentVisibility.HIDE && !isAlexaDisabled)
        Timber.i("Clock and Weather initialized.")

        // Make sure the clock position is properly initialized.
        updateClockPosition(preferenceStore.matThicknessPreference.get())
        startFadeOutTimerIfNeeded()
    }

    @VisibleForTesting
    internal fun onPresenceStateChange(sensorValue: SensorPresenceValue) {
        Timber.d("onPresenceStateChange: sensorValue=$sensorValue")
        if (sensorValue.presence) {
            val clockVisibility = clockVisibilityPref.get()
            val weatherVisibility = weatherVisibilityPref.get()
            // Calls the presenter directly because the tick receiver stays registered but ignores
            // ticks while the clock is invisible.
            if (clockVisibility == ContentVisibility.SHOW_THEN_HIDE && !isClockVisible()) {
                presenter?.onUpdateClock(true)
            }
            if (weatherVisibility == ContentVisibility.SHOW_THEN_HIDE
                    && !isWeatherVisible()
                    && !isAlexaDisabled) {
                scheduleWeatherQuery(true)
            }
            if (clockVisibility == ContentVisibility.SHOW_THEN_HIDE || weatherVisibility == ContentVisibility.SHOW_THEN_HIDE) {
                // Notify that at least one of Clock/Weather is now shown and not yet faded.
                AmbientBus.sendEvent(AmbientEvent.CLOCK_WEATHER_SHOWN)
            }
            fadeTimerJob?.cancel()
            startFadeOutTimerIfNeeded()
        } else {
            // Presence left. If we didn't have an active fade timer, start one.
            if (fadeTimerJob?.isActive != true) {
                startFadeOutTimerIfNeeded()
            }
        }
    }

    /**
     * Preference tokens are unregistered first so no callback can reschedule work during teardown.
     * registerTimeReceiver(false) must run before clockRootView is cleared, because it returns
     * early on a null root; it also tells the presenter to hide the clock before presenter is
     * dropped.
     */
    override fun cleanup() {
        clockVisibilityPrefToken.unregister()
        weatherVisibilityPrefToken.unregister()
        matPreferenceListenerToken.unregister()
        fadeTimerJob?.cancel()
        fadeTimerJob = null
        presenceEventListener?.unregister()
        presenceEventListener = null
        animationCoroutineScope.cancel()
        weatherUpdateJob?.cancel()
        weatherUpdateJob = null
        networkCoroutineScope.cancel()
        weatherRepository = null
        registerTimeReceiver(false)
        timeReceiver = null
        clockRootView = null
        presenter = null
    }

    /**
     * Leaves any running timer untouched when neither preference is SHOW_THEN_HIDE.
     */
    private fun startFadeOutTimerIfNeeded() {
        val clockVisibility = clockVisibilityPref.get()
        val weatherVisibility = weatherVisibilityPref.get()
        if (clockVisibility == ContentVisibility.SHOW_THEN_HIDE ||
                weatherVisibility == ContentVisibility.SHOW_THEN_HIDE){
            startFadeOutTimer()
        }
    }

    /**
     * The time TextView's visibility stands for the clock state; showClock and hideClock are what
     * set it.
     */
    private fun isClockVisible(): Boolean {
        return clockRootView?.findViewById<TextView>(R.id.time)?.visibility == View.VISIBLE
    }

    /**
     * Weather counts as visible if either part is shown, because showWeather can hide the
     * temperature or the icon on its own.
     */
    private fun isWeatherVisible(): Boolean {
        val isTemperatureVisible = clockRootView?.findViewById<TextView>(R.id.temperature)?.visibility == View.VISIBLE
        val isWeatherIconVisible = clockRootView?.findViewById<ImageView>(R.id.icon_weather)?.visibility == View.VISIBLE
        return isTemperatureVisible || isWeatherIconVisible
    }
    /**
     * Example: presence at 12:00:00 gives a fade check at 12:00:10. Preferences are read again
     * after the delay because they may have changed while the timer waited.
     */
    private fun startFadeOutTimer() {
        fadeTimerJob?.cancel()
        fadeTimerJob = animationCoroutineScope.launch {
            delay(fadeDelay)
            val clockVisibility = clockVisibilityPref.get()
            val weatherVisibility = weatherVisibilityPref.get()
            // Capture visibility BEFORE starting the fade animations, so we can decide whether to notify.
            val fadeClock = (clockVisibility == ContentVisibility.SHOW_THEN_HIDE) && isClockVisible()
            val fadeWeather = (weatherVisibility == ContentVisibility.SHOW_THEN_HIDE) && isWeatherVisible()

            if (fadeClock || fadeWeather) {
                // Either clock or weather is about to fade. Notify at the *start* of the fades.
                AmbientBus.sendEvent(AmbientEvent.CLOCK_WEATHER_HIDDEN)
            }

            if (fadeClock) fadeOutClock()
            if (fadeWeather) fadeOutWeather()

            // If nothing faded (e.g. visibility settings not SHOW_THEN_HIDE or already hidden),
            // notify only if both clock and weather are already hidden.
            if (!fadeClock && !fadeWeather) {
                // This covers a timer that finds nothing to fade, so listeners still get HIDDEN
                // when both items are already gone.
                notifyHiddenIfNeeded()
            }
        }
    }

    private fun notifyHiddenIfNeeded() {
        if (!isClockVisible() && !isWeatherVisible()) {
            AmbientBus.sendEvent(AmbientEvent.CLOCK_WEATHER_HIDDEN)
        }
    }

    /**
     * After the animation ends, the presenter is told to hide the clock; the tick receiver stays
     * registered for a later re-show.
     */
    private fun fadeOutClock() {
        val clockView = clockRootView?.findViewById<TextView>(R.id.time) ?: return
        AnimationUtils.fadeOut(clockView) {
            presenter?.onUpdateClock(false)
        }
    }

    /**
     * Polling is cancelled so the next refresh cannot show faded weather again. If either view is
     * missing, the method returns before cancelling. Only the icon fade carries the callback that
     * tells the presenter to hide.
     */
    private fun fadeOutWeather() {
        val weatherView = clockRootView?.findViewById<TextView>(R.id.temperature) ?: return
        val weatherIconView = clockRootView?.findViewById<ImageView>(R.id.icon_weather) ?: return
        weatherUpdateJob?.cancel()
        weatherUpdateJob = null
        AnimationUtils.fadeOut(weatherView)
        AnimationUtils.fadeOut(weatherIconView) {
            presenter?.onUpdateWeather(false)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun registerTimeReceiver(showClock: Boolean) {
        val rootView = clockRootView ?: return
        try {
            rootView.context?.unregisterReceiver(timeReceiver)
        } catch (e: IllegalArgumentException) {
            // no-op
        }

        // Initialize the TextView right away
        presenter?.onUpdateClock(showClock)

        if (showClock) {
            rootView.context?.registerReceiver(timeReceiver, IntentFilter(Intent.ACTION_TIME_TICK))
        }
    }

    /**
     * NONE pins the layout to the top-left. Any other thickness places its top-left corner at
     * offsets measured back from the bottom and right screen edges. Example: a display height of
     * 1080 px and an offset that resolves to 200 px give topMargin 880.
     */
    @VisibleForTesting
    internal fun updateClockPosition(thickness: MatThickness) {
        val rootView = clockRootView ?: return
        val layout: View = rootView.findViewById(R.id.clock_layout)
        val context = rootView.context
        val layoutParams = layout.layoutParams as RelativeLayout.LayoutParams

        if (thickness == MatThickness.NONE) {
            layoutParams.leftMargin = 0
            layoutParams.topMargin = 0
        } else {
            val dm = context.resources.displayMetrics
            val bottomMargin = context.resources.getDimensionPixelSize(thickness.bottomFromTopOffset)
            val rightMargin = context.resources.getDimensionPixelSize(thickness.rightFromLeftOffset)
            layoutParams.topMargin = dm.heightPixels - bottomMargin
            layoutParams.leftMargin = dm.widthPixels - rightMargin
        }

        // Assigning the params back through setLayoutParams requests a new layout so the margins
        // take effect.
        layout.layoutParams = layoutParams
    }

    /**
     * Each call replaces any earlier loop. The first refresh happens immediately and then every
     * ten minutes on an IO thread until the job is cancelled.
     */
    private fun scheduleWeatherQuery(showWeather: Boolean) {
        // Cancel any existing weather update job.
        weatherUpdateJob?.cancel()
        weatherUpdateJob = null

        if (showWeather) {
            weatherUpdateJob = networkCoroutineScope.launch {
                while (true) {
                    presenter?.onUpdateWeather(true)

                    // Delay for the update period.
                    delay(UPDATE_WEATHER_PERIOD_MS)
                }
            }
        } else {
            // When not displaying weather, always notify the presenter so it can clean up, etc as needed.
            presenter?.onUpdateWeather(false)
        }
    }

    /**
     * Returns false once the root view is gone, for example after cleanup.
     */
    private fun is24HourFormat(): Boolean {
        return clockRootView?.let { DateFormat.is24HourFormat(it.context) } ?: false
    }

    @VisibleForTesting
    internal fun getViewForPresenter(): ClockContract.View? {
        return clockRootView?.let { clockView ->
            val timeTextView = clockView.findViewById<View>(R.id.time) as TextView
            val tempTextView = clockView.findViewById<View>(R.id.temperature) as TextView
            val weatherImageView = clockView.findViewById<View>(R.id.icon_weather) as ImageView

            // Sets up the animations
            AnimationUtils.fadeInPrep(timeTextView)
            AnimationUtils.fadeInPrep(tempTextView)
            AnimationUtils.fadeInPrep(weatherImageView)

            object : ClockContract.View {
                override fun showClock(currentTime: String) {
                    timeTextView.text = currentTime
                    timeTextView.visibility = View.VISIBLE
                    AnimationUtils.fadeIn(timeTextView)

                    // The spoken description is the time only on quarter hours. At 10:30, 30 % 15
                    // == 0 gives the time; at 10:31 it gives a whitespace-only string.
                    val announcementText = if (LocalTime.now().minute % UPDATE_VOICE_TIME_MINUTE == 0) {
                        currentTime
                    } else {
                        "     "
                    }
                    timeTextView.contentDescription = announcementText
                }

                override fun hideClock() {
                    timeTextView.visibility = View.GONE
                    timeTextView.contentDescription = "     "
                }

                // A null temperature hides the text, and an icon without a drawable mapping hides
                // the image, so either can appear without the other.
                override fun showWeather(temperature: String?, weatherIcon: WeatherIcon, weatherSummary: String) {
                    if (temperature == null) {
                        tempTextView.text = ""
                        tempTextView.visibility = View.GONE
                    } else {
                        tempTextView.text = temperature
                        tempTextView.visibility = View.VISIBLE
                        AnimationUtils.fadeIn(tempTextView)
                        tempTextView.contentDescription = tempTextView.text
                    }

                    weatherIcon.toDrawableResId()?.also {
                        weatherImageView.setImageResource(it)
                        weatherImageView.visibility = View.VISIBLE
                        AnimationUtils.fadeIn(weatherImageView)
                        weatherImageView.contentDescription = weatherSummary
                    } ?: run {
                        weatherImageView.visibility = View.GONE
                    }
                }

                // Only the visibility changes here; text and descriptions are left as they were
                // until the next showWeather.
                override fun hideWeather() {
                    tempTextView.visibility = View.GONE
                    weatherImageView.visibility = View.GONE
                }
            }
        }
    }
}
