/*
 * Runs once a new background is drawn: marks the first-frame metric, updates voice, session and
 * hint state, reports init complete, then schedules the next rotation.
 */
package com.amazon.tv.ftvambient.controller

import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientUPLRecorder
import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMedia

internal fun onNewBackgroundRendered(
    controller: BackgroundController,
    nextMedia: PhotosMedia
) {
    AmbientUPLRecorder.markEvent("background_first_frame", true)

    controller.updateVuiSupport(nextMedia)
    controller.activitySwitchObserver?.updateBackgroundArtSessionTracker()
    controller.updateHints(nextMedia)
    // Needs controller.activity and controller.parent to be non-null at this point.
    controller.backgroundInitListener.onInitComplete(controller.activity!!, controller.parent!!, controller.ingressReason)

    controller.scheduleNextBackgroundRotation(BackgroundController.Companion.NavigationDirection.NEXT)
}
