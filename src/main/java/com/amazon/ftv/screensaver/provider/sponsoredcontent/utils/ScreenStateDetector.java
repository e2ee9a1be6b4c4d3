/*
 * Declares a screen-state source: a listener for changes, a Completable set-up step that takes it,
 * a current-state query and a teardown.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.utils;

import io.reactivex.Completable;

public interface ScreenStateDetector {
    interface ScreenStateListener {
        void onScreenChange();
    }

    Completable init(ScreenStateListener screenStateListener);
    boolean isScreenOn();
    void destroy();
}
