/*
 * Adapts a media session command queue to the tracker's abstraction. It creates the queue on
 * setup, forwards the queue's active-controller events to a tracker callback and exposes the
 * target session's controller.
 */
package com.amazon.tv.ftvambient.audio.npi.tracker

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.PlaybackState
import com.amazon.tv.ftvambient.audio.npi.tracker.MediaSessionTrackerImpl.MediaSessionAbstraction
import com.amazon.tv.ftvambient.audio.npi.tracker.MediaSessionTrackerImpl.MediaSessionChangedCallback
import com.amazon.vizzini.mediasession.MediaSessionCommandQueue
import com.amazon.vizzini.mediasession.MediaSessionControllerStateMgr
import com.amazon.vizzini.mediasession.MediaSessionDataHolder

internal class VizziniMediaSessionLibrary(
    private val queueFactory: () -> MediaSessionCommandQueue
) : MediaSessionAbstraction {

    /**
     * The queue is null before setup and after teardown, and while it is null every call does
     * nothing or returns null.
     */
    private var queue: MediaSessionCommandQueue? = null

    override fun registerSessionChangedCallback(
        callback: MediaSessionChangedCallback
    ) {
        queue?.setActiveControllerPlaybackStateChangedListener(
            object : MediaSessionControllerStateMgr.ActiveControllerPlaybackStateChangeListener {
                // A new target session and the loss of the active controller both call invalidate,
                // so the tracker clears its state before new data arrives.
                override fun onNewTargetSession(dataHolder: MediaSessionDataHolder) {
                    callback.invalidate()
                }

                override fun onPlaybackStateChanged(playbackState: PlaybackState?) {
                    callback.onPlaybackStateChanged(playbackState)
                }

                override fun onMetadataChanged(metadata: MediaMetadata?) {
                    callback.onMetadataChanged(metadata)
                }

                override fun onNoActiveController() {
                    callback.invalidate()
                }
            }
        )
    }

    override fun setup() {
        // Tearing down first means a repeated setup stops the previous queue instead of leaving it
        // running. The new queue has no listener, so the callback must be registered again
        // afterwards.
        teardown()
        queue = queueFactory.invoke()
    }

    override fun teardown() {
        queue?.setActiveControllerPlaybackStateChangedListener(null)
        queue?.killQueueThread()
        queue = null
    }

    override fun getActiveController(): MediaController? {
        return queue?.targetSession?.controller
    }

}
