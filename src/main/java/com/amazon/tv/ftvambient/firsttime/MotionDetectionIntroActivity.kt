/*
 * Presents an intro screen offering motion detection: the skip button writes OFF and the enable
 * button writes MEDIUM to a secure system setting, and then the activity finishes. Initial focus
 * goes to skip on devices with the eco-design system feature and to enable on all others. When the
 * activity is started with the OOBE action, both buttons and Back return control to the setup flow
 * by launching the restore action supplied in the starting intent. A button choice sends that flow
 * forward, while Back does not.
 */
package com.amazon.tv.ftvambient.firsttime

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.logging.observeFirstFrame
import com.amazon.tv.ftvambient.preferences.MotionDetectionSensitivities
import timber.log.Timber

class MotionDetectionIntroActivity : Activity() {

    /**
     * Evaluated once, on first use, from the intent that started the activity.
     */
    private val isLaunchedFromOOBE: Boolean by lazy {
        startedFromOOBE()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.motion_detection_intro)

        val skipButton = findViewById<Button>(R.id.motion_detection_skip_button)
        val enableButton = findViewById<Button>(R.id.motion_detection_enable_button)

        skipButton.setOnClickListener {
            handleMotionDetectionSetting(MotionDetectionSensitivities.OFF)
        }
        enableButton.setOnClickListener {
            handleMotionDetectionSetting(MotionDetectionSensitivities.MEDIUM)
        }

        if (packageManager.hasSystemFeature(ECO_DESIGN_FEATURE)) {
            skipButton.requestFocus()
            Timber.i("Has feature: $ECO_DESIGN_FEATURE")
        } else {
            enableButton.requestFocus()
        }

        val motionDetectionIntroView = findViewById<View>(R.id.motion_detection_intro)
        observeFirstFrame(motionDetectionIntroView) {
            Timber.i("Motion Detection screen is displayed")
        }
    }

    private fun startedFromOOBE(): Boolean {
        val startedFromOOBE: Boolean =
            intent?.let {
                ACTIVITY_STARTED_FROM_OOBE_ACTION == it.action
            } ?: false

        Timber.i("Started from OOBE: $startedFromOOBE")
        return startedFromOOBE
    }

    private fun handleMotionDetectionSetting(sensitivity: MotionDetectionSensitivities) {
        // The setting stores the sensitivity's ordinal as a string
        val sensitivityId = sensitivity.ordinal

        // The stored value is the enum ordinal as a decimal string, so reordering
        // MotionDetectionSensitivities changes the number written for each sensitivity.
        Settings.Secure.putString(
            contentResolver,
            "ambient_motion_detection",
            sensitivityId.toString()
        )

        // The restore intent is started before finish, so setup resumes in place of this screen;
        // outside OOBE the activity only closes.
        if (isLaunchedFromOOBE) {
            restoreToOobe(true)
        }
        finish()
    }

    override fun onBackPressed() {
        if (isLaunchedFromOOBE) {
            Timber.i("Back Button pressed. Restoring to OOBE.")
            restoreToOobe(false)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    private fun restoreToOobe(shouldMoveForward: Boolean) {
        // The restore action comes from the caller. Without it nothing is launched, but both
        // callers still finish, so the screen closes without returning to setup.
        val restoreAction = intent.getStringExtra(EXTRA_OOBE_RESTORE_ACTION_KEY)
        if (restoreAction != null) {
            val restoreIntent = Intent(restoreAction)
            restoreIntent.putExtra(EXTRA_OOBE_RESTORE_MOVE_FORWARD_KEY, shouldMoveForward)
            restoreIntent.putExtra(EXTRA_OOBE_RESTORE_POINT_KEY, EXTRA_OOBE_RESTORE_POINT_VALUE)
            startActivity(restoreIntent)
        } else {
            Timber.w("Cannot restore to OOBE: missing restore action")
        }
    }

    companion object {
        // Activity Constants
        const val ACTIVITY_STARTED_FROM_OOBE_ACTION =
            "com.amazon.tv.ftvambient.action.MOTION_DETECTION_OOBE"
        /**
         * Name of the intent extra that an OOBE launcher must supply, holding the action to start
         * on return.
         */
        const val EXTRA_OOBE_RESTORE_ACTION_KEY = "restoreAction"
        const val EXTRA_OOBE_RESTORE_POINT_KEY = "extra_restore_point"
        private const val EXTRA_OOBE_RESTORE_MOVE_FORWARD_KEY = "extra_restore_point_move_forward"
        private const val EXTRA_OOBE_RESTORE_POINT_VALUE = "restore_point_motion_detection"
        private const val ECO_DESIGN_FEATURE = "com.amazon.ecodesign.enabled"
    }
}
