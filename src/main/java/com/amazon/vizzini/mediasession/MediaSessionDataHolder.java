/*
 * Keeps one media session's controller, fixed at construction, with its latest playback state,
 * metadata and extras, which start as the controller's values and are later replaced through the
 * setters. Every mutable member is read and written under the instance lock, so a value set on one
 * thread is seen by getters on another.
 */
package com.amazon.vizzini.mediasession;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Bundle;

/**
 * One tracked media session: its controller and the last playback state, metadata and extras it reported.
 */
public class MediaSessionDataHolder {
    private final MediaController mController;
    private final boolean mSupportsBackgroundMediaSession;
    private PlaybackState mPlaybackState;
    private long mPlaybackStateUpdateTime;
    private MediaMetadata mMediaMetadata;
    private Bundle mExtras;

    public MediaSessionDataHolder(MediaController controller, boolean supportsBackgroundMediaSession,
            long playbackStateUpdateTime) {
        mController = controller;
        mSupportsBackgroundMediaSession = supportsBackgroundMediaSession;
        // These are one-time snapshots; later session changes reach this holder only through the
        // setters.
        mPlaybackState = controller.getPlaybackState();
        mPlaybackStateUpdateTime = playbackStateUpdateTime;
        mMediaMetadata = controller.getMetadata();
        mExtras = controller.getExtras();
    }

    public MediaController getController() {
        return mController;
    }

    public String getPackageName() {
        return mController.getPackageName();
    }

    public boolean supportsBackgroundMediaSession() {
        return mSupportsBackgroundMediaSession;
    }

    public synchronized PlaybackState getPlaybackState() {
        return mPlaybackState;
    }

    public synchronized long getPlaybackStateUpdateTime() {
        return mPlaybackStateUpdateTime;
    }

    /**
     * State and time change together under one lock, but a caller reading them through the two
     * separate getters may still get a state and a time from different updates.
     */
    public synchronized void setPlaybackState(PlaybackState playbackState, long updateTime) {
        mPlaybackState = playbackState;
        mPlaybackStateUpdateTime = updateTime;
    }

    public synchronized MediaMetadata getMediaMetadata() {
        return mMediaMetadata;
    }

    public synchronized void setMediaMetadata(MediaMetadata mediaMetadata) {
        mMediaMetadata = mediaMetadata;
    }

    public synchronized Bundle getExtras() {
        return mExtras;
    }

    public synchronized void setExtras(Bundle extras) {
        mExtras = extras;
    }
}
