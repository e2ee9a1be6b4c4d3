/*
 * Contract for passing a key event to a handler that returns a boolean.
 */
package com.amazon.ftv.screensaver.framework;

import android.view.KeyEvent;

public interface KeyEventHandler {
    boolean dispatchKeyEvent(KeyEvent keyEvent);
}
