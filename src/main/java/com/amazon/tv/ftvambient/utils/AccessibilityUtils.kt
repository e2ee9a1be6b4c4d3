/*
 * Sends spoken announcements and sets content descriptions on views; an announcement goes out only
 * when the accessibility manager is enabled and touch exploration is on, and otherwise announce
 * does nothing.
 */
package com.amazon.tv.ftvambient.utils

import android.app.Activity
import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.annotation.StringRes
import timber.log.Timber

object AccessibilityUtils {
    const val DONT_SAY_ANYTHING = "     "

    fun announce(context: Context, message: String) {
        if (isVoiceViewEnabled(context)) {
            val accessibilityManager =
                    context.applicationContext.getSystemService(
                            Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            val event = AccessibilityEvent.obtain()
            // An announcement event carries the message as text for the active screen reader to
            // speak.
            event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
            event.text.add(message)
            accessibilityManager.sendAccessibilityEvent(event)
        }
    }

    fun isVoiceViewEnabled(context: Context): Boolean {
        val accessibilityManager =
            context.applicationContext.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Both flags must be true, so accessibility enabled without touch exploration counts as
        // off.
        val enabled = accessibilityManager.isEnabled && accessibilityManager.isTouchExplorationEnabled
        Timber.d("isVoiceViewEnabled: $enabled")
        return enabled
    }

    /**
     * Joins the two strings with one space into the description of the textView view and gives the
     * dontSayAnything view a blank description, so that only the combined text is read; a view
     * that is not found is skipped by the null-safe calls.
     */
    fun combineForVoiceView(activity: Activity, @StringRes part1: Int, @StringRes part2: Int, textView: Int, dontSayAnything: Int) {
        val text1 = activity.getString(part1)
        val text2 = activity.getString(part2)
        val combinedText = "$text1 $text2"
        activity.findViewById<TextView>(textView)?.contentDescription = combinedText
        activity.findViewById<TextView>(dontSayAnything)?.contentDescription = DONT_SAY_ANYTHING
    }
}
