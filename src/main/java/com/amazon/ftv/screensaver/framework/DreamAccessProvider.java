package com.amazon.ftv.screensaver.framework;

import android.view.KeyEvent;

/**
 * This class is intended to abstract the screensaver service.
 */
public interface DreamAccessProvider {

    boolean isDreaming();

    void stopIfDreaming(KeyEvent keyEvent, long delayMillis);

    default void stopIfDreaming(KeyEvent keyEvent) {
        // Stops with a delay of 0 milliseconds.
        stopIfDreaming(keyEvent, 0);
    }
}
