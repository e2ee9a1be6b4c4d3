// Stand-in for the device's vendor input idle callback (com.amazon.android.hardware.input.KeyEventIdleCallback).
package com.amazon.android.hardware.input;

public interface KeyEventIdleCallback {
    void onKeyEventIdle();
}
