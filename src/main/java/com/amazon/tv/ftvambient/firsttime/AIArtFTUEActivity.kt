/*
 * Shows the first-time AI art introduction and records a metric when it appears. It closes on Back
 * or after its button is pressed. onCreate creates an IO scope for metric writes and a main scope
 * for the delayed close. onStop cancels and clears both, so later launches in either do nothing.
 * The button sets the presented flag in PreferenceStore before closing, while Back closes without
 * setting it.
 */
package com.amazon.tv.ftvambient.firsttime

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button

import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.common.ScopeActivity
import com.amazon.tv.ftvambient.metrics.AmbientAIArtCounterMetrics
import com.amazon.tv.ftvambient.metrics.AmbientAIArtMetricEvent
import com.amazon.tv.ftvambient.metrics.MetricEventFactory
import com.amazon.tv.ftvambient.metrics.MinervaMetricWriter
import com.amazon.tv.ftvambient.preferences.PreferenceStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

import timber.log.Timber

class AIArtFTUEActivity : ScopeActivity() {
    private val preferenceStore: PreferenceStore by inject()

    /**
     * Null before onCreate and after onStop, and every use goes through ?., so work is skipped
     * then.
     */
    private var coroutineMainScope: CoroutineScope? = null
    private var coroutineIOScrope: CoroutineScope? = null

    internal var minervaMetricWriter: MinervaMetricWriter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate")
        super.onCreate(savedInstanceState)

        applicationContext?.let {
            minervaMetricWriter = MinervaMetricWriter.getInstance(it)
        } ?:run {
            Timber.e("Try to instantiate minervaMetricWriter but applicationContext is null")
        }

        // The scopes must exist before emitAIArtCounterMetrics below, which launches in the IO
        // scope and would otherwise record nothing.
        coroutineIOScrope = CoroutineScope(Job() + Dispatchers.IO)
        coroutineMainScope = CoroutineScope(Job() + Dispatchers.Main)
        setContentView(R.layout.first_time_ai_art_intro)

        emitAIArtCounterMetrics(AmbientAIArtCounterMetrics.AI_ART_FTUE_APPEAR)

        // Set before any finish, so the caller gets RESULT_OK whether the screen closes by the
        // button or by Back.
        setResult(Activity.RESULT_OK)
        findViewById<Button>(R.id.ai_art_intro_button)?.apply {
            setOnClickListener {
                preferenceStore.firstTimeAIArtPresented.set(true)
                buttonClicked(it)
            }
        }
    }

    private fun emitAIArtCounterMetrics(metricName: AmbientAIArtCounterMetrics) {
        coroutineIOScrope?.launch {
            // The factory result is cast to AmbientAIArtMetricEvent. If minervaMetricWriter is
            // null, the event is built but never recorded.
            val metricEvent =
                MetricEventFactory.createEvent(metricName) as AmbientAIArtMetricEvent
            metricEvent.setMetricNameValueLong()
            minervaMetricWriter?.let { it ->
                Timber.i("Recording metric: $metricName")
                it.recordEvent(metricEvent)
            }
        }
    }

    override fun onStop() {
        Timber.d("onStop")
        super.onStop()
        // Cancelling the main scope also drops a pending 250 ms delayed finish when the activity
        // stops first.
        coroutineMainScope?.cancel()
        coroutineMainScope = null
        coroutineIOScrope?.cancel()
        coroutineIOScrope = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Timber.d("onKeyDown")

        // Matches on the event's keycode, not the keyCode argument, and a null event falls through
        // to the default handling.
        return when (event?.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                finish()
                true
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    private fun buttonClicked(button: View?) {
        Timber.d("buttonClicked")
        button?.let { view ->
            view.isSelected = true
            // launch returns a Job, so let yields non-null and the run branch is skipped. With no
            // main scope, let yields null and run finishes at once.
            coroutineMainScope?.launch {
                delay(BUTTON_SELECTED_DELAY_MILLIS)
                finish()
            }
        } ?: run {
            // No button or no main scope to delay in, so finish right away.
            finish()
        }
    }

    companion object {
        private const val BUTTON_SELECTED_DELAY_MILLIS = 250L
    }
}
