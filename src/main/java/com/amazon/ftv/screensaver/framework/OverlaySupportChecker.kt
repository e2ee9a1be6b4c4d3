package com.amazon.ftv.screensaver.framework

/**
 * Implementations must also accept a null item and return a decision for it.
 */
interface OverlaySupportChecker {
    /**
     * Returns true if overlays should be shown for the given item.
     */
    fun isOverlaySupported(screensaverItem: ScreensaverItem?): Boolean
}
