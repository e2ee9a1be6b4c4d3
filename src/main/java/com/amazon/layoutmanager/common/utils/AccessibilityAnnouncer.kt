package com.amazon.layoutmanager.common.utils

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

/**
 * Class which is responsible for performing the low level accessibility announcements to be
 * used internally to talkback for voicing description updates.
 */
class AccessibilityAnnouncer(
    private val mAccessibilityEventCreator: () ->
        AccessibilityEvent = AccessibilityEvent::obtain
) {

    /**
     * Announces an update to the talkback description using the owning view hosted
     * by the widget host. Nothing is sent when accessibility is disabled.
     *
     * @param context along with @param view used to send an accessibility announcement event.
     * @param descriptionResId the new updated description.
     */
    fun announce(context: Context, view: View, descriptionResId: Int) {
        val accessibilityManager =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        if (accessibilityManager.isEnabled) {
            // The creator is called once per announcement, so each announcement gets its own event
            // object.
            val event = mAccessibilityEventCreator()
            event.text.add(context.getString(descriptionResId))
            // TYPE_ANNOUNCEMENT makes TalkBack speak the added text as-is.
            event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
            // The unchecked send skips the view's own enabled check, so the isEnabled test above
            // is the only gate.
            view.sendAccessibilityEventUnchecked(event)
        }
    }
}
