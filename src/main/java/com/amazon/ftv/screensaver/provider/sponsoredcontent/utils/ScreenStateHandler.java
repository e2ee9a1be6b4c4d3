/*
 * Uses the HDMI audio plug state as the screen state. The Completable from init does nothing until
 * subscribed; then it registers a receiver for ACTION_HDMI_AUDIO_PLUG broadcasts. Each broadcast
 * writes mState, which isScreenOn reads. The listener is only stored on the first broadcast and is
 * called on later ones. destroy unregisters the receiver.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;

import io.reactivex.Completable;

public class ScreenStateHandler implements ScreenStateDetector {
    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();
    private static final String TAG = "Hallow::" + ScreenStateHandler.class.getSimpleName();
    private static final String SCREEN_STATE_ON = "On";
    private static final String SCREEN_STATE_OFF = "Off";

    private static final int HDMI_AUDIO_PLUG_STATE_UNPLUGGED = 0;
    private static final int HDMI_AUDIO_PLUG_STATE_PLUGGED = 1;

    private ScreenStateListener mScreenStateListener;

    private Context mContext;
    /**
     * Starts as plugged, so isScreenOn returns true before any broadcast has arrived.
     */
    private int mState = HDMI_AUDIO_PLUG_STATE_PLUGGED;
    private BroadcastReceiver mBroadcastReceiver;

    public ScreenStateHandler(Context context) {
        mContext = context;
    }

    @Override
    public Completable init(ScreenStateListener screenStateListener) {
        return Completable.fromAction(() -> {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Every broadcast updates mState, including the first one that only stores the
                    // listener; a broadcast without the extra counts as plugged.
                    mState = intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, HDMI_AUDIO_PLUG_STATE_PLUGGED);
                    // The first broadcast after registering only attaches the listener.
                    if (mScreenStateListener != null) {
                        mScreenStateListener.onScreenChange();
                        // Logged after the listener runs, so the listener already sees the new
                        // mState through isScreenOn.
                        log.d(TAG, "Screen state changed to: " + getScreenStateName(mState));
                    } else {
                        mScreenStateListener = screenStateListener;
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG);
            // Registration runs on whichever thread subscribes to the returned Completable.
            mContext.registerReceiver(mBroadcastReceiver, intentFilter);
        });
    }

    @Override
    public boolean isScreenOn() {
        return mState == HDMI_AUDIO_PLUG_STATE_PLUGGED;
    }

    @Override
    public void destroy() {
        // The null check makes destroy do nothing before init has run or on a second call.
        // Clearing the field stops a repeat unregister, which would throw
        // IllegalArgumentException.
        if (mBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    private String getScreenStateName(int state) {
        // Only 0 maps to Off; any other value, such as 1, is reported as On.
        return state == HDMI_AUDIO_PLUG_STATE_UNPLUGGED ? SCREEN_STATE_OFF : SCREEN_STATE_ON;
    }
}
