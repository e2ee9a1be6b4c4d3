/*
 * Pauses the session whose token matches the target's; the base class execute checks that match
 * before this runs.
 */
package com.amazon.vizzini.mediasession.command.mediasession;

import android.media.session.MediaController;
import android.util.Log;

import com.amazon.vizzini.mediasession.MediaSessionDataHolder;
import com.amazon.vizzini.mediasession.util.LogTag;

/**
 * Pauses the target media session.
 */
public class MediaSessionPauseCommand extends MediaSessionCommand {
    private static final String TAG = LogTag.forClass(MediaSessionPauseCommand.class);

    public MediaSessionPauseCommand(final MediaSessionDataHolder mediaSessionDataHolder) {
        super(mediaSessionDataHolder);
    }

    @Override
    public boolean executeImpl(final MediaController mediaController) {
        Log.i(TAG, "Executing pause on " + getTarget().getPackageName());
        mediaController.getTransportControls().pause();
        // True means pause() was sent through the transport controls, not that the session has
        // actually paused.
        return true;
    }
}
