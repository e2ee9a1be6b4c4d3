/*
 * Bridges service connection events to an RxJava Completable: the emitter given to setEmitter is
 * completed on both connect and disconnect. mIsConnected records which of the two happened, since
 * completion alone carries no outcome.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.ad;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.ad.blackbird.ConnectionCallback;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;

import io.reactivex.CompletableEmitter;

/**
 * Represents a temporary listener for the creation/destruction of the Blackbird binding connection.
 */

public class ReactiveConnectionCallback implements ConnectionCallback{
    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();
    private static final String TAG = "Hallow::" + ReactiveConnectionCallback.class.getSimpleName();

    /**
     * The reactive handler when connection callback is received.
     */
    private CompletableEmitter mEmitter;
    private boolean mIsConnected;

    public CompletableEmitter getEmitter() {
        return mEmitter;
    }

    public void setEmitter(CompletableEmitter emitter) {
        mEmitter = emitter;
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    public void setConnected(boolean connected) {
        mIsConnected = connected;
    }

    @Override
    public void onServiceConnected() {
        log.d(TAG, "Connected to Blackbird service.");
        // Set before completing, so a subscriber that checks isConnected from its completion
        // handler already sees true; the disconnect path likewise clears the flag first.
        mIsConnected = true;
        // Completion is skipped when no emitter is attached or its subscription is disposed. The
        // emitter is kept afterwards, so later events reach it only through this check.
        if(mEmitter != null && !mEmitter.isDisposed())
            mEmitter.onComplete();
    }

    @Override
    public void onServiceDisconnected() {
        mIsConnected = false;
        log.d(TAG, "Blackbird service has been disconnected.");
        if(mEmitter != null && !mEmitter.isDisposed())
            mEmitter.onComplete();
    }
}
