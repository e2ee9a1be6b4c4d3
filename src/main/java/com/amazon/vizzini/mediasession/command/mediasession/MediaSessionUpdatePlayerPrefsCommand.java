/*
 * Sends player preferences to the target session as a custom action whose extras are the given
 * string pairs; the session has to recognise the action name to act on it.
 */
package com.amazon.vizzini.mediasession.command.mediasession;

import android.media.session.MediaController;
import android.os.Bundle;
import android.util.Log;

import com.amazon.vizzini.mediasession.MediaSessionDataHolder;
import com.amazon.vizzini.mediasession.util.LogTag;

import java.util.Map;

/**
 * Sends player preferences to the target media session as a custom action.
 */
public class MediaSessionUpdatePlayerPrefsCommand extends MediaSessionCommand {
    private static final String TAG = LogTag.forClass(MediaSessionUpdatePlayerPrefsCommand.class);
    static final String ACTION_UPDATE_PLAYER_PREFS = "com.amazon.vizzini.mediasession.UPDATE_PLAYER_PREFS";

    /**
     * Holds the caller's map itself, so changes made to it before execute runs are what get sent.
     */
    private final Map<String, String> mPlayerPrefs;

    public MediaSessionUpdatePlayerPrefsCommand(final MediaSessionDataHolder mediaSessionDataHolder,
            final Map<String, String> playerPrefs) {
        super(mediaSessionDataHolder);
        mPlayerPrefs = playerPrefs;
    }

    @Override
    public boolean executeImpl(final MediaController mediaController) {
        Log.i(TAG, "Executing update player prefs " + mPlayerPrefs + " on " + getTarget().getPackageName());
        Bundle prefs = new Bundle();
        // A null map still sends the action, with an empty Bundle; {"subtitles": "on"} becomes one
        // string extra subtitles=on.
        if (mPlayerPrefs != null) {
            for (Map.Entry<String, String> entry : mPlayerPrefs.entrySet()) {
                prefs.putString(entry.getKey(), entry.getValue());
            }
        }
        mediaController.getTransportControls().sendCustomAction(ACTION_UPDATE_PLAYER_PREFS, prefs);
        return true;
    }
}
