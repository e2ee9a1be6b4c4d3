package com.amazon.ftv.screensaver.provider.sponsoredcontent.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;

import io.reactivex.Completable;

/**
 * Class to manage Alexa audio changes.
 */
public class AlexaAudioHandler {
    /**
     * Any broadcast with this action triggers onAudioChange. The intent's extras are never
     * inspected.
     */
    private static final String ALEXA_START_INTERACTION = "amazon.speech.START_INTERACTION";

    public interface AlexaAudioListener {
        void onAudioChange();
    }

    private AlexaAudioListener mAlexaAudioListener;

    private BroadcastReceiver mBroadcastReceiver;

    private Context mContext;

    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();

    private static final String TAG = "Hallow::" + AlexaAudioHandler.class.getSimpleName();

    /**
     * Get the broadcast
     *
     * @return The Alexa audio broadcast.
     */
    public BroadcastReceiver getBroadcastReceiver() {
        // Null before the init Completable has run and after destroy.
        return mBroadcastReceiver;
    }

    /**
     * Set Alexa audio listener
     *
     * @param alexaAudioListener The new audio listener.
     */
    public void setAlexaAudioListener(AlexaAudioListener alexaAudioListener) {
        this.mAlexaAudioListener = alexaAudioListener;
    }

    /**
     * Constructor
     *
     * @param context Which context to handle with.
     */
    public AlexaAudioHandler(Context context) {
        mContext = context;
    }

    /**
     * Intialize the alexa audio handler
     *
     * @param alexaAudioListener Alexa Audio listener that listens for audio changes.
     * @return Completable for the rxjava chain.
     */
    public Completable init(@NonNull AlexaAudioListener alexaAudioListener) {
        // The listener is stored immediately, but the receiver is registered only on subscription.
        this.mAlexaAudioListener = alexaAudioListener;
        return Completable.fromAction(() -> {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    log.v(TAG, "Received intent " + intent);
                    // Reads the field at delivery time, so a later setAlexaAudioListener takes
                    // effect without re-registering. The field must be non-null while registered.
                    mAlexaAudioListener.onAudioChange();
                }
            };
            // Each subscription registers a new receiver and replaces the field, and destroy
            // unregisters only the latest one. Subscribe once per destroy.
            mContext.registerReceiver(mBroadcastReceiver, new IntentFilter(ALEXA_START_INTERACTION));
        });
    }

    /**
     * Destroy this class. Call on clean up.
     */
    public void destroy() {
        // The null check lets destroy run before init or repeatedly. Clearing the field avoids a
        // second unregisterReceiver, which Android rejects with an exception.
        if (null != mBroadcastReceiver) {
            mContext.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }
}
