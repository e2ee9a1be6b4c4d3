package com.amazon.tv.ftvambient.observer

import com.amazon.tv.ftvambient.voice.ui.AlexaUIStateAgent
import java.lang.ref.WeakReference

/**
 *  Reports UI dismissal to the Alexa UI state agent when the ambient activity is left
 *  for anything other than the screen-off activity.
 */
class NpiActivitySwitchObserver(private val alexaUiStateAgentReference: WeakReference<AlexaUIStateAgent>)
    : AbstractActivitySwitchObserver() {

    companion object {
        private const val SCREENOFFACTIVITY_CLASS_NAME = "com.amazon.tv.ftvambient.audio.npi.ScreenOffActivity"
        private const val AMBIENT_CLASS_NAME = "com.amazon.tv.ftvambient.MainActivity"
    }

    /**
     * Fires only on leaving ambient for another activity. Ambient resuming again, or a switch to
     * the screen-off activity, is not a dismissal.
     */
    override fun onActivityResumeChildImpl() {
        if (prevForegroundClass == AMBIENT_CLASS_NAME && currForegroundClass != AMBIENT_CLASS_NAME && currForegroundClass != SCREENOFFACTIVITY_CLASS_NAME) {
            // If the agent has been garbage-collected, nothing is reported.
            alexaUiStateAgentReference.get()?.reportUIDismissed()
        }
    }
}
