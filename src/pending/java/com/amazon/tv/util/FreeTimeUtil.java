package com.amazon.tv.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.util.Log;

import com.amazon.tv.UnhandledException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A utility for providing a casual interface into FreeTime related parental control.
 */
public abstract class FreeTimeUtil {
    private static final String TAG = FreeTimeUtil.class.getSimpleName();

    private final static String FREE_TIME_PACKAGE_NAME = "com.amazon.tahoe";
    private static final String ACTION_ON_CHILD_PROFILE = "com.amazon.tv.action.ON_CHILD_PROFILE";
    private static final String PERMISSION_ON_CHILD_PROFILE = "com.amazon.tv.permission.RECEIVE_ON_CHILD_PROFILE";

    private static final int USER_ID_PARENT = 0;
    private static final int TIMEOUT_ON_CHILD_PROFILE = 5000; //ms

    private static final String LAST_KNOWN_USER_ID = "LAST_KNOWN_USER_ID";
    private static final String SAFEMODE_SETTING_KEY = "SAFEMODE_STATE";
    private static final String IN_SAFEMODE_VALUE = "SAFEMODE";
    private static final String FREE_TIME_RESPONSE_THREAD_NAME = "FreeTimeResponse";

    /**
     * The first caller's context creates the instance; only its application context is kept, so an
     * Activity is not retained.
     */
    private static FreeTimeUtil sInstance;
    /**
     * Cached after the first check for the life of the process, so a later install or removal is
     * not seen.
     */
    private static Boolean sFreeTimeInstalled = null;

    public static FreeTimeUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FreeTimeUtilImpl(context);
        }
        return sInstance;
    }

    public static boolean isInFreeTime(Context context) {
        return getInstance(context).isInFreeTime();
    }

    public static boolean isFreeTimeRebooted(Context context) {
        return getInstance(context).isFreeTimeRebooted();
    }

    public static boolean sendOnChildProfileAndWait(Context context) {
        return getInstance(context).sendOnChildProfileAndWait();
    }

    public static void clearFreeTimeMode(Context context) {
        getInstance(context).clearFreeTimeMode();
    }

    public static boolean isFreeTimeInstalled(Context context) { return getInstance(context).isFreeTimeInstalled(); }

    public static boolean isFreeTimeDisabledForCurrentPfm(Context context) {
        return getInstance(context).isFreeTimeDisabledForCurrentPfm();
    }

    /**
     * Class that provides the actual implementation
     */
    private static class FreeTimeUtilImpl extends FreeTimeUtil {
        private final Context mContext;

        FreeTimeUtilImpl(Context context) {
            mContext = context.getApplicationContext();
        }

        public boolean isInFreeTime() {
            final String safemodeState = Settings.Secure.getString(
                    mContext.getContentResolver(), SAFEMODE_SETTING_KEY);

            // A missing safemode state means the device is not in FreeTime.
            return safemodeState != null && IN_SAFEMODE_VALUE.equalsIgnoreCase(safemodeState);
        }

        public boolean isFreeTimeRebooted() {
            // A missing setting reads as the parent ID 0, which reports no FreeTime reboot.
            final int lastKnownId = Settings.Global.getInt(mContext.getContentResolver(), LAST_KNOWN_USER_ID, USER_ID_PARENT);

            return lastKnownId != USER_ID_PARENT;
        }

        public boolean sendOnChildProfileAndWait() {
            // Replies run on their own thread so the caller can block on the latch. A receiver
            // dispatched to the caller's blocked looper would only ever time out.
            final HandlerThread handlerThread = new HandlerThread(FREE_TIME_RESPONSE_THREAD_NAME);
            handlerThread.start();
            boolean isReturnSuccessful = false;
            try {
                final CountDownLatch latch = new CountDownLatch(1);
                final Intent onChildProfileIntent = new Intent(ACTION_ON_CHILD_PROFILE);
                final AtomicBoolean isChildProfileSuccess = new AtomicBoolean();
                final Handler broadcastHandler = new Handler(handlerThread.getLooper());
                // Only receivers holding this permission get the broadcast. The result receiver
                // runs last, starting from RESULT_CANCELED, so success needs a receiver to set
                // RESULT_OK.
                mContext.sendOrderedBroadcast(onChildProfileIntent, PERMISSION_ON_CHILD_PROFILE, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        Log.i(TAG, "sendOnChildProfileAndWait.onReceive: got completion returned");
                        isChildProfileSuccess.set(getResultCode() == Activity.RESULT_OK);
                        latch.countDown();
                    }
                }, broadcastHandler, Activity.RESULT_CANCELED, null, null);
                // Returns false on a timeout after 5000 ms or on any result other than RESULT_OK.
                if (latch.await(TIMEOUT_ON_CHILD_PROFILE, TimeUnit.MILLISECONDS) && isChildProfileSuccess.get()) {
                    isReturnSuccessful = true;
                }
            } catch (Throwable ex) {
                // Any Throwable, including an interrupt during await, is reported and treated as
                // failure.
                UnhandledException.onException(TAG, ex);
                return false; // handlerThread is still quit in finally
            } finally {
                // Runs on every path, so each call's thread is stopped.
                handlerThread.quit(); // in case that the broadcast times out or some other exception occurs
            }
            return isReturnSuccessful;
        }

        public void clearFreeTimeMode() {
            Log.i(TAG, "clearFreeTimeMode");
            // Resetting the userId to PARENT clears the FreeTime reboot state
            Settings.Global.putInt(mContext.getContentResolver(), LAST_KNOWN_USER_ID, USER_ID_PARENT);
        }

        public boolean isFreeTimeInstalled() {
            if (sFreeTimeInstalled == null) {
                try {
                    PackageManager pm = mContext.getPackageManager();
                    // Flag 0 requests no extra package details; only whether the package exists
                    // matters.
                    pm.getPackageInfo(FREE_TIME_PACKAGE_NAME, 0);
                    sFreeTimeInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    sFreeTimeInstalled = false;
                }
            }
            return sFreeTimeInstalled.booleanValue();
        }

        public boolean isFreeTimeDisabledForCurrentPfm() {
            return Utils.getDisabledAppsForCurrentPfmAndCountry(mContext).contains(FREE_TIME_PACKAGE_NAME);
        }
    }

    /**
     * Returns true if FreeTime is installed on the device.
     */
    public abstract boolean isFreeTimeInstalled();

    /**
     * Returns true if FreeTime is disabled on this PFM.
     *
     * @return true if FreeTime is disabled on this PFM.
     */
    public abstract boolean isFreeTimeDisabledForCurrentPfm();

    /**
     * Returns true if the system is in SafeMode (FreeTime).
     */
    public abstract boolean isInFreeTime();

    /**
     * Returns true if device rebooted in FreeTime.
     */
    public abstract boolean isFreeTimeRebooted();

    /**
     * Synchronously sends an ordered broadcast to FreeTime and waits (times out after 5 seconds) for a response.
     *
     * @return true if FreeTime successfully handles the {@link #ACTION_ON_CHILD_PROFILE} broadcast.
     */
    public abstract boolean sendOnChildProfileAndWait();

    /**
     * This method will reset "LAST_KNOWN_USER_ID" to USER_ID_PARENT such that a call to isFreeTimeRebooted() would evaluate to false.
     */
    public abstract void clearFreeTimeMode();
}
