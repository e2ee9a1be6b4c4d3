/*
 * Turns activity switches into background-art session starts and closes on the tracker, and passes
 * the last content given to setCurrentBGContent into each new session.
 */
package com.amazon.tv.ftvambient.observer

import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMedia
import com.amazon.tv.ftvambient.metrics.session.BackgroundArtSessionTracker

/**
 *  Opens and closes background art sessions on the tracker according to activity switches.
 */
class BackgroundActivitySwitchObserver(private val backgroundArtSessionTracker: BackgroundArtSessionTracker)
    : AbstractActivitySwitchObserver() {

    companion object {
        private const val CONTEXT_MENU_ACTIVITY = "com.amazon.tv.jarvisuilibrary.widget.contextmenu.ContextMenuActivity"
        private val NON_BLOCKING_ACTIVITIES = setOf(CONTEXT_MENU_ACTIVITY)
    }

    private var currentBGContent: PhotosMedia? = null

    override fun onActivityResumeChildImpl() {
        // Coming back to the ambient activity from the context menu keeps the existing session; an
        // ambient resume after any other activity starts a new one, even when ambient was already
        // in front.
        if (currForegroundClass == AMBIENT_CLASS_NAME && prevForegroundClass != CONTEXT_MENU_ACTIVITY) {
            backgroundArtSessionTracker.newSession(currentBGContent)
        }

        // For example, going from ambient to settings closes the session, while going from ambient
        // to the context menu leaves it open.
        if (isBackgroundFullCovered(prevForegroundClass, currForegroundClass)) {
            backgroundArtSessionTracker.closeSession()
        }
    }

    fun updateBackgroundArtSessionTracker() {
        // Closes the current session first, then opens a new one with the current content only
        // while ambient is in front.
        backgroundArtSessionTracker.closeSession()
        if (currForegroundClass == AMBIENT_CLASS_NAME) {
            backgroundArtSessionTracker.newSession(currentBGContent)
        }
    }

    fun setCurrentBGContent(bgContent: PhotosMedia?) {
        currentBGContent = bgContent
    }

    private fun isBackgroundFullCovered(prevForegroundClass: String?, currForegroundClass: String?): Boolean {
        return !NON_BLOCKING_ACTIVITIES.contains(currForegroundClass) && prevForegroundClass == AMBIENT_CLASS_NAME &&
            currForegroundClass != AMBIENT_CLASS_NAME
    }
}
