/*
 * Shows one of several first-run screens. The layout, explanation text and dismiss button come
 * from intent extras that the companion's showWelcome and showBgGallery set through show. onCreate
 * reads those extras and wires the button. For any non-welcome layout it also sets up the
 * background-gallery screen. Unless VoiceView is on, the screen finishes itself after fifteen
 * seconds. A click, or DPAD center, marks the button selected and finishes shortly after. All
 * timers share one scope that onStop cancels and clears.
 */
package com.amazon.tv.ftvambient.firsttime

import amazon.speech.simclient.event.EventClient

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.settings.PhotosSettingsManager
import com.amazon.tv.ftvambient.common.ScopeActivity
import com.amazon.tv.ftvambient.utils.AccessibilityUtils
import com.amazon.tv.ftvambient.utils.AmbientGalleryLaunchUtil
import com.amazon.tv.ftvambient.utils.FeatureCheckerUtils
import com.amazon.tv.ftvambient.utils.PanelUtils
import com.amazon.tv.ftvambient.R

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.core.component.inject

import timber.log.Timber

class FirstTimeActivity : ScopeActivity() {

    private var coroutineScope: CoroutineScope? = null
    private val eventClient: EventClient by inject()
    private val ambientGalleryLaunchUtil: AmbientGalleryLaunchUtil by inject()
    private var okButton: Button? = null
    /**
     * Fetched when the activity is constructed and may be null, in which case initialize is
     * skipped. onStop clears it.
     */
    private var photosSettingsManager: PhotosSettingsManager? =
        AmbientLibrary.getAmbientComponent()?.getPhotosSettingsManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")

        coroutineScope = CoroutineScope(Job() + Dispatchers.Main)
        // Defaults are the welcome layout for the layout and 0 for explain and button. A 0 means
        // none and skips the matching setup below.
        val layoutId = intent.getIntExtra(EXTRA_LAYOUT, R.layout.first_time_welcome)
        val explainId = intent.getIntExtra(EXTRA_EXPLAIN, 0)
        val buttonId = intent.getIntExtra(EXTRA_BUTTON, 0)
        setContentView(layoutId)
        if (buttonId != 0) {
            okButton = findViewById(buttonId)
            okButton?.setOnClickListener {
                Timber.d("click")
                buttonClicked(it)
            }
        }
        if (explainId != 0) {
            // The text always goes into first_time_welcome_explain, so any layout passed with an
            // explain id must contain that view.
            val explain: TextView = findViewById(R.id.first_time_welcome_explain)
            explain.setText(explainId)
        }
        // Any layout other than the welcome one is treated as a background-gallery layout, which
        // is the layout showBgGallery supplies.
        if (layoutId != R.layout.first_time_welcome) {
            initFirstTimeBackgroundGalleryLayout()
        }
        val appContext = getApplicationContext()
        if (!AccessibilityUtils.isVoiceViewEnabled(appContext)) {
            // dismiss on timeout only if not in voice view mode
            coroutineScope?.launch {
                delay(DISPLAY_DURATION_MILLIS)
                finish()
            }
        }
    }

    private fun initFirstTimeBackgroundGalleryLayout() {
        Timber.d("initFirstTimeBackgroundGalleryLayout")

        photosSettingsManager?.initialize(eventClient)

        val button = findViewById<Button>(R.id.first_time_bg_button)
        // With showBgGallery this is the same view that onCreate wired, so this listener replaces
        // that one. buttonClicked only schedules finish after 250 ms, so the gallery launch on the
        // next line runs before the activity finishes.
        button?.setOnClickListener {
            FirstTimeUserUtils.setFirstBackgroundLaunch(applicationContext)
            buttonClicked(it)
            //launch Ambient Gallery
            ambientGalleryLaunchUtil.launchAmbientGallery(this)
        }

        // Each call passes a title and explanation string pair with their two view ids. The four
        // calls cover still, motion, dynamic and interactive media.
        AccessibilityUtils.combineForVoiceView(
            this,
            R.string.first_time_still_media_title,
            R.string.first_time_still_media_explain,
            R.id.media_still_title,
            R.id.media_still_description
        )
        AccessibilityUtils.combineForVoiceView(
            this,
            R.string.first_time_motion_media_title,
            R.string.first_time_motion_media_explain,
            R.id.media_motion_title,
            R.id.media_motion_description
        )
        AccessibilityUtils.combineForVoiceView(
            this,
            R.string.first_time_dynamic_media_title,
            R.string.first_time_dynamic_media_explain,
            R.id.media_dynamic_title,
            R.id.media_dynamic_description
        )
        AccessibilityUtils.combineForVoiceView(
            this,
            R.string.first_time_interactive_media_title,
            R.string.first_time_interactive_media_explain,
            R.id.media_interactive_title,
            R.id.media_interactive_description
        )
    }

    override fun onStop() {
        super.onStop()
        // This stops both the fifteen-second timeout and any pending button finish. Only onCreate
        // creates a scope, so a restarted activity has none afterwards.
        coroutineScope?.cancel()
        coroutineScope = null

        photosSettingsManager = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Timber.d("onKeyDown")
        // The match uses event?.keyCode rather than the keyCode parameter, so a null event falls
        // through to the else branch.
        return when (event?.keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                // When no button id was supplied, okButton is null and buttonClicked finishes at
                // once.
                buttonClicked(okButton)
                true
            }

            KeyEvent.KEYCODE_BACK -> {
                finish()
                true
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * The run block yields the Job from launch. When the view is null, or the scope was already
     * cleared in onStop, the result is null and the elvis branch finishes immediately. Otherwise
     * the view is marked selected and the activity finishes after 250 ms.
     */
    private fun buttonClicked(button: View?) {
        Timber.d("buttonClicked")
        button?.run {
            isSelected = true
            coroutineScope?.launch {
                delay(BUTTON_SELECTED_DELAY_MILLIS)
                finish()
            }
        } ?: finish()
    }

    companion object {

        private val DISPLAY_DURATION_MILLIS =
            15.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
        private const val EXTRA_LAYOUT = "extra_layout_res"
        private const val EXTRA_EXPLAIN = "extra_explain_res"
        private const val EXTRA_BUTTON = "extra_button_res"
        private const val BUTTON_SELECTED_DELAY_MILLIS = 250L

        /**
         * The explanation depends on whether the device has a screen. first_time_button is passed
         * as the dismiss button, and no explanation is set for the gallery path.
         */
        fun showWelcome(activity: Activity?) {
            FirstTimeActivity.show(
                activity,
                R.layout.first_time_welcome,
                if (PanelUtils.hasScreen(activity)) {
                    R.string.first_time_welcome_explain_ftve
                } else {
                    R.string.first_time_welcome_explain_smp
                },
                R.id.first_time_button
            )
        }

        fun showBgGallery(activity: Activity?) {
            // A null activity falls to the plain layout, but show then logs and returns without
            // starting anything.
            val layoutRes =
                if (activity != null && FeatureCheckerUtils.isInteractiveArtAvailable()) {
                    R.layout.first_time_background_gallery_ia
                } else {
                    R.layout.first_time_background_gallery
                }
            FirstTimeActivity.show(activity, layoutRes, buttonId = R.id.first_time_bg_button)
        }

        /**
         * A null explainID or buttonId is left out of the intent, so onCreate reads its 0 default
         * and skips that setup.
         */
        private fun show(
            activity: Activity?,
            layout: Int,
            explainID: Int? = null,
            buttonId: Int? = null
        ) {
            if (activity == null) {
                Timber.e("An activity is needed")
                return
            }

            Timber.v("showFirstTimeActivity")
            val intent = Intent(activity, FirstTimeActivity::class.java)
            intent.putExtra(EXTRA_LAYOUT, layout)
            if (explainID != null) {
                intent.putExtra(EXTRA_EXPLAIN, explainID)
            }
            Timber.d("buttonId = $buttonId")
            if (buttonId != null) {
                intent.putExtra(EXTRA_BUTTON, buttonId)
            }
            activity.startActivity(intent)
        }
    }
}
