/*
 * Seeks the target session to a fixed position given at construction, once the base class has
 * matched the controller's session token.
 */
package com.amazon.vizzini.mediasession.command.mediasession;

import android.media.session.MediaController;
import android.util.Log;

import com.amazon.vizzini.mediasession.MediaSessionDataHolder;
import com.amazon.vizzini.mediasession.util.LogTag;

/**
 * Seeks the target media session to a position in milliseconds.
 */
public class MediaSessionSeekToCommand extends MediaSessionCommand {
    private static final String TAG = LogTag.forClass(MediaSessionSeekToCommand.class);

    private final long mPosition;

    public MediaSessionSeekToCommand(final MediaSessionDataHolder mediaSessionDataHolder, final long position) {
        super(mediaSessionDataHolder);
        mPosition = position;
    }

    @Override
    public boolean executeImpl(final MediaController mediaController) {
        Log.i(TAG, "Executing seek to " + mPosition + " on " + getTarget().getPackageName());
        // The position goes to TransportControls.seekTo unchanged, as milliseconds from the start;
        // for example 90000 asks for 1:30.
        mediaController.getTransportControls().seekTo(mPosition);
        return true;
    }
}
