package com.amazon.vizzini.mediasession.command.mediasession;

import android.media.session.MediaController;

import com.amazon.vizzini.mediasession.MediaSessionDataHolder;

/**
 * A command for one media session; it runs only on the controller of its target session.
 */
public abstract class MediaSessionCommand {
    private final MediaSessionDataHolder mTarget;

    protected MediaSessionCommand(final MediaSessionDataHolder target) {
        mTarget = target;
    }

    public MediaSessionDataHolder getTarget() {
        return mTarget;
    }

    /** Runs the command if the controller is the target's session; true when it ran. */
    public boolean execute(final MediaController mediaController) {
        if (mediaController == null || mTarget == null
                || !mediaController.getSessionToken().equals(mTarget.getController().getSessionToken())) {
            return false;
        }
        return executeImpl(mediaController);
    }

    protected abstract boolean executeImpl(MediaController mediaController);
}
