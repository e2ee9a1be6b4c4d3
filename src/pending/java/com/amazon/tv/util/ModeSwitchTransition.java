package com.amazon.tv.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.amazon.tv.config.DeviceInfo;

import java.lang.ref.WeakReference;

/**
 * A utility class that makes interfacing with the interstitial service for ultra-high
 * definition devices a bit easier.  This class will do nothing if used on any other devices.
 *
 */
public class ModeSwitchTransition {

    /* Private Constants */
    private static final String MODE_SWITCH_OVERLAY_ACTION_ENABLE =
            "com.amazon.tv.notification.modeswitch_overlay.action.ENABLE";

    private static final String MODE_SWITCH_OVERLAY_ACTION_DISABLE =
            "com.amazon.tv.notification.modeswitch_overlay.action.DISABLE";

    private static final String MODE_SWITCH_OVERLAY_ACTION_STATE_CHANGED =
            "com.amazon.tv.notification.modeswitch_overlay.action.STATE_CHANGED";

    private static final String MODE_SWITCH_OVERLAY_EXTRA_STATE =
            "com.amazon.tv.notification.modeswitch_overlay.extra.STATE";

    private static final String MODE_SWITCH_OVERLAY_EXTRA_SKIP_TEXT =
            "com.amazon.tv.notification.modeswitch_overlay.extra.SKIP_TEXT";

    private static final String MODE_SWITCH_OVERLAY_EXTRA_DELAY =
            "com.amazon.tv.notification.modeswitch_overlay.extra.DELAY";

    /**
     * Values of the STATE extra in state-change broadcasts; a missing extra is read as GONE.
     */
    private static final int MODE_SWITCH_EXTRA_STATE_GONE           = 0;
    private static final int MODE_SWITCH_EXTRA_STATE_STARTED        = 1;
    private static final int MODE_SWITCH_EXTRA_STATE_FADE_UP_STARTED      = 2;
    private static final int MODE_SWITCH_EXTRA_STATE_FADE_UP_COMPLETED    = 3;
    private static final int MODE_SWITCH_EXTRA_STATE_FADE_OUT_STARTED     = 4;

    /* Member variables */
    private IntentFilter mModeSwitchIntentFilter =
            new IntentFilter(MODE_SWITCH_OVERLAY_ACTION_STATE_CHANGED);

    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance. The
     * display listener callbacks run on that thread.
     */
    private Handler mHandler = new Handler();

    public interface InterstitialStateListener {
        void onStarted();
        void onFadeUpStarted();
        void onFadeUpCompleted();
        void onFadeOutStarted();
        void onGone();
    }

    private static final String TAG = "ModeSwitchTransition";

    private static ModeSwitchTransition sTransition;

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static ModeSwitchTransition getInstance() {
        if (sTransition == null) {
            sTransition = new ModeSwitchTransition();
        }
        return sTransition;
    }

    /**
     * A utility function to help smooth out mode switch situations.
     * Usage: Call this in onCreate of the activity which is likely to initialize first of of the two being switched between.
     *
     * @param context context of the activity in which to smooth transition
     */
    public void ensureSmoothTransition(final Activity context) {
        // Returns without hiding anything unless the display is currently in Ultra HD output.
        if (!DeviceInfo.getInstance().isOutputtingUltraHDMode(context)) {
            return;
        }
        Log.i(TAG, "ensureSmoothTransition executed");

        // hide the decor view for now
        View decorView = context.getWindow().getDecorView();
        final DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        // Hidden before the overlay and display listener are set up. One of the restore paths
        // below must run to show it again.
        decorView.setVisibility(View.INVISIBLE);

        // wait for a display change event and then set the visibility of the decor view back to visible.
        final WeakReference<View> hiddenView = new WeakReference<View>(decorView);
        // Weak references let the activity and its view be collected if the activity goes away
        // before any callback arrives.
        final WeakReference<Activity> interstitialContext = new WeakReference<Activity>(context);

        // if the interstitial is ignored (off) we still need to restore visibility
        showInterstitial(context, new InterstitialStateListener() {

            @Override
            public void onStarted() {
                // no-op
            }

            @Override
            public void onFadeUpStarted() {
                // no-op
            }

            @Override
            public void onFadeUpCompleted() {
                // Visibility is restored both here and on GONE, so the view reappears even if the
                // overlay never finishes fading up.
                reset();
            }

            @Override
            public void onFadeOutStarted() {
                // no-op
            }

            @Override
            public void onGone() {
                reset();
            }

            // Setting VISIBLE again after the display listener already did so has no further
            // effect.
            private void reset() {
                // still need visibility when interstitial not present
                View decorView = hiddenView.get();
                if (decorView != null) {
                    decorView.setVisibility(View.VISIBLE);
                }
            }

        }, true);

        // The first display change marks the end of the mode switch.
        displayManager.registerDisplayListener(new DisplayManager.DisplayListener() {

            @Override
            public void onDisplayChanged(final int DisplayId) {
                Log.i(TAG, "got onDisplayChanged");
                // Removed on the first change so later display changes do not touch this view
                // again.
                displayManager.unregisterDisplayListener(this);
                // switch back
                View decorView = hiddenView.get();
                if (decorView != null) {
                    decorView.setVisibility(View.VISIBLE);
                }
                // hide the interstitial without delay
                Context context = interstitialContext.get();
                if (context != null) {
                    // Delay 0 asks for the overlay to go at once now that the new mode is active.
                    hideInterstitial(context, 0);
                }
            }

            @Override
            public void onDisplayAdded(final int DisplayId) {
                //no-op
            }

            @Override
            public void onDisplayRemoved(int displayId) {
                //no-op
            }

        }, mHandler);

    }

    /**
     * Issues an interstitial to cover the period of time required to scale a stream between 1080 and 4k.
     *
     * @param context context start interstitual from
     * @param listener	listener for the interstitial state
     * @param skipText whether the interstitial should skip its text
     *
     * @return true if the transition was possible, false otherwise.
     */
    public boolean showInterstitial(final Context context, final InterstitialStateListener listener, final boolean skipText) {
        // only run this stuff for ultraHD devices
        if (!DeviceInfo.getInstance().deviceSupportsUltraUD()) {
            // Checks device support, not the current output mode. Returns false without
            // registering or broadcasting anything.
            return false;
        }

        // The receiver keeps the listener alive until the GONE state arrives.
        final InterstitialStateListener interstitialListener = listener;
        BroadcastReceiver modeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(final Context receiverContext, final Intent intent) {
                if (MODE_SWITCH_OVERLAY_ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    // A missing extra counts as GONE, which also unregisters the receiver.
                    int extra = intent.getIntExtra(MODE_SWITCH_OVERLAY_EXTRA_STATE, MODE_SWITCH_EXTRA_STATE_GONE);
                    InterstitialStateListener listener = interstitialListener;
                    if (listener != null) {
                        switch (extra) {
                            case MODE_SWITCH_EXTRA_STATE_GONE:
                                listener.onGone();
                                break;
                            case MODE_SWITCH_EXTRA_STATE_STARTED:
                                listener.onStarted();
                                break;
                            case MODE_SWITCH_EXTRA_STATE_FADE_OUT_STARTED:
                                listener.onFadeOutStarted();
                                break;
                            case MODE_SWITCH_EXTRA_STATE_FADE_UP_STARTED:
                                listener.onFadeUpStarted();
                                break;
                            case MODE_SWITCH_EXTRA_STATE_FADE_UP_COMPLETED:
                                listener.onFadeUpCompleted();
                                break;
                            default:
                                break;
                        }
                    }
                    // cleanup after ourselves.
                    if (extra == MODE_SWITCH_EXTRA_STATE_GONE) {
                        // Unregisters only on GONE; until then the receiver stays registered and
                        // keeps the listener.
                        receiverContext.unregisterReceiver(this);
                    }
                }
            }

        };

        // Registered before ENABLE is sent, so no early state change is missed.
        context.registerReceiver(modeReceiver, mModeSwitchIntentFilter);
        Intent enable = new Intent(MODE_SWITCH_OVERLAY_ACTION_ENABLE);

        if (skipText) {
            // The extra is sent only when true; otherwise it is left out.
            enable.putExtra(MODE_SWITCH_OVERLAY_EXTRA_SKIP_TEXT, true);
        }
        context.sendBroadcast(enable);
        return true;
    }

    /**
     * Issues a message to hide the interstitial with a given delay.
     *
     * @param context context to use to hide interstitial
     * @param delay number of milliseconds to delay the interstitial fade-out
     */
    public void hideInterstitial(final Context context, final int delay) {
        // only run this stuff for ultraHD devices
        if (!DeviceInfo.getInstance().deviceSupportsUltraUD()) {
            return;
        }

        Intent disable = new Intent(MODE_SWITCH_OVERLAY_ACTION_DISABLE);
        // Delay is in milliseconds; 0 hides immediately.
        disable.putExtra(MODE_SWITCH_OVERLAY_EXTRA_DELAY, delay);
        context.sendBroadcast(disable);
    }

}
