// Stand-in for the device's vendor input manager ("amazon_input",
// com.amazon.android.hardware.input.AmazonInputManager). It keeps the registered key listeners;
// the idle listener fires once the given idle time passes without a key event reported to
// onKeyEvent (the host reports the keys it presses there). A host hands it out as "amazon_input".
package com.amazon.android.hardware.input;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

public class AmazonInputManager {
    private static final String TAG = "Stub";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private KeyEventCallback keyEventCallback;
    private int[] keyCodes = new int[0];
    private KeyEventIdleCallback idleCallback;
    private long idleTimeMillis;
    private final Runnable idleRunnable = () -> {
        KeyEventIdleCallback callback = idleCallback;
        if (callback != null) {
            Log.i(TAG, "AmazonInputManager key idle for " + idleTimeMillis + " ms");
            callback.onKeyEventIdle();
        }
    };

    public AmazonInputManager(Context context) {
    }

    public void registerKeyEventListListener(KeyEventCallback callback, int[] keyCodes) {
        Log.i(TAG, "AmazonInputManager.registerKeyEventListListener");
        this.keyEventCallback = callback;
        this.keyCodes = keyCodes == null ? new int[0] : keyCodes;
    }

    public void unRegisterKeyEventListListener() {
        Log.i(TAG, "AmazonInputManager.unRegisterKeyEventListListener");
        keyEventCallback = null;
    }

    public void registerKeyEventIdleTimeListener(KeyEventIdleCallback callback, long idleTimeMillis, int[] ignoredKeyCodes) {
        Log.i(TAG, "AmazonInputManager.registerKeyEventIdleTimeListener(" + idleTimeMillis + ")");
        this.idleCallback = callback;
        this.idleTimeMillis = idleTimeMillis;
        handler.removeCallbacks(idleRunnable);
        handler.postDelayed(idleRunnable, idleTimeMillis);
    }

    public void unRegisterKeyEventIdleTimeListener() {
        Log.i(TAG, "AmazonInputManager.unRegisterKeyEventIdleTimeListener");
        idleCallback = null;
        handler.removeCallbacks(idleRunnable);
    }

    /** A key event the device saw: restarts the idle time and goes to the listed-keys listener. */
    public void onKeyEvent(KeyEvent event) {
        if (idleCallback != null) {
            handler.removeCallbacks(idleRunnable);
            handler.postDelayed(idleRunnable, idleTimeMillis);
        }
        KeyEventCallback callback = keyEventCallback;
        if (callback != null) {
            for (int keyCode : keyCodes) {
                if (keyCode == event.getKeyCode()) {
                    callback.onKeyEvent(event);
                    break;
                }
            }
        }
    }
}
