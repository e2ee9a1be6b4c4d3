/*
 * Holds work until Alexa is reported connected, then runs it in arrival order. init asks the
 * injected checker whether the settings service exists. If it does not, the queue treats Alexa as
 * connected at once; otherwise it creates a settings client and listens to the connected setting,
 * draining the queue whenever that setting turns true. enqueue runs a task immediately while
 * connected and buffers it otherwise, and finish unregisters the listener and tears the client
 * down. Tasks run on the thread that enqueues them or delivers the connected change, while the
 * queue's lock is held.
 */
package com.amazon.layoutmanager.common.csm;

import amazon.speech.simclient.common.InvocationStatus;
import amazon.speech.simclient.settings.ISettingsClient;
import amazon.speech.simclient.settings.SettingsClient;
import amazon.speech.simclient.settings.SettingsStatusCallback;

import android.content.Context;

import com.amazon.layoutmanager.common.utils.LogUtils;

import java.util.ArrayList;

class SimEventQueue {
    private ISettingsClient mCsmSettingsClient;

    private final ArrayList<Runnable> mQueue = new ArrayList<>();

    private boolean mIsAlexaConnected = false;
    private boolean mSettingsServiceAvailable = false;

    private final SettingsSvcChecker mSettingsSvcChecker;
    private final CsmSettingsClientCreator mCsmSettingsClientCreator;
    private SettingsStatusCallback mCallback;

    /**
     * Lets callers supply their own service check and client creation; the no-argument constructor
     * passes the SettingsClient versions.
     */
    SimEventQueue(
            SettingsSvcChecker settingsSvcChecker,
            CsmSettingsClientCreator csmSettingsClientCreator) {
        mSettingsSvcChecker = settingsSvcChecker;
        mCsmSettingsClientCreator = csmSettingsClientCreator;
    }

    SimEventQueue() {
        // Use the SettingsClient API to talk to the settings service.
        this(SettingsClient::isSettingsServiceAvailable, SettingsClient::new);
    }

    public synchronized void init(Context context) {
        // The result is kept so that finish knows whether a client and callback exist to release.
        mSettingsServiceAvailable = mSettingsSvcChecker.execute(context);
        if (!mSettingsServiceAvailable) {
            // Without a settings service, treat Alexa as connected and run anything queued.
            LogUtils.info(this, "CSM SettingsClient is not available. Ignoring AlexaConnectivityCondition.");
            mIsAlexaConnected = true;
            onConnected();
            return;
        }

        LogUtils.info(this, "CSM SettingsClient is available. Setting up CONNECTED callback.");

        // Initialize settings client for future settings related tasks.
        mCsmSettingsClient = mCsmSettingsClientCreator.execute(context);

        // The listener records every connected value, so a false value makes enqueue buffer again
        // until a later true value drains the queue.
        mCallback =
                data -> {
                    // Any other setting name is only logged and leaves the connection state
                    // unchanged.
                    if (data.getName().equals("connected")) {
                        mIsAlexaConnected = data.asBoolean();
                        LogUtils.info(this, "Received CONNECTED change: " + mIsAlexaConnected);
                        if (mIsAlexaConnected) {
                            onConnected();
                        }
                    } else {
                        LogUtils.info(this, "Unexpected data: " + data);
                    }
                };

        InvocationStatus status =
                mCsmSettingsClient.registerCallback("connected", mCallback, true);

        // A failed registration is only logged; the connected flag then stays false, so every task
        // is buffered until finish clears the queue.
        if (status != InvocationStatus.SUCCESS) {
            LogUtils.error(this, "Callback not registered with CSM settings client," + status);
        } else {
            LogUtils.info(this, "Callback registered successfully");
        }
    }

    synchronized void onConnected() {
        // Each task is removed before it runs, so a task that throws leaves the rest queued. A
        // task that enqueues more work while connected runs that work at once through the
        // reentrant lock.
        while (!mQueue.isEmpty()) {
            mQueue.remove(0).run();
        }
    }

    synchronized void enqueue(Runnable runnable) {
        if (mIsAlexaConnected) {
            runnable.run();
        } else {
            mQueue.add(runnable);
        }
    }

    synchronized void finish() {
        if (mSettingsServiceAvailable) {
            LogUtils.info(this, "Unregistering Alexa connectivity callback");
            mCsmSettingsClient.unregisterCallback("connected", mCallback);
            LogUtils.info(this, "Tearing down CSM Settings client");
            mCsmSettingsClient.teardown();
            // Buffered tasks are discarded rather than run.
            mQueue.clear();
        } else {
            LogUtils.info(this, "No settings service is available");
        }
    }
}
