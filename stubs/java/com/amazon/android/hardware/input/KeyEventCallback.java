// Stand-in for the device's vendor input callback (com.amazon.android.hardware.input.KeyEventCallback).
package com.amazon.android.hardware.input;

import android.view.KeyEvent;

public interface KeyEventCallback {
    void onKeyEvent(KeyEvent event);
}
