package com.amazon.ftv.screensaver.framework;

import android.view.KeyEvent;
import android.view.ViewGroup;

/**
 * Defines a screen saver implementation, forwarding the elements of life-cycle
 * that a client Screensaver needs to take care of.
 */
public interface Screensaver {

    /**
     * Gets the context supplied to the Screensaver.
     * @return The screensaver context.
     */
    ScreensaverContext getContext();

    /**
     * Called before the Screensaver starts.
     */
    void onPrepareToStart();

    /**
     * Notify the Screensaver that it should bring its view hierarchy into view.
     */
    void onStart();

    /**
     * Notify the Screensaver that it should dismiss its view hierarchy.
     */
    void onStop();

    /**
     * Post stop teardown notification.
     */
    void onPrepareToStop();

    /**
     * Gets the root view hierarchy of the Screensaver.
     *
     * @return The root view of the Screensaver.
     */
    ViewGroup getRootView();

    /**
     * @return modality indicator
     */
    boolean isInteractive();

    /**
     * @return whether the Screensaver is shown fullscreen
     */
    boolean isFullscreen();

    /**
     * A Screensaver cannot be passed where a KeyEventHandler is expected. Callers must adapt it.
     */
    boolean dispatchKeyEvent(KeyEvent keyEvent);
}
