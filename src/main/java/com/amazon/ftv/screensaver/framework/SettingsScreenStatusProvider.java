package com.amazon.ftv.screensaver.framework;

import io.reactivex.Observable;

/**
 * Gives both a current visibility snapshot and a stream of visibility changes.
 */
public interface SettingsScreenStatusProvider {

    /**
     * @return Whether the settings screen is currently visible
     */
    boolean isSettingsScreenVisible();

    /**
      * Listens to the emission of boolean type
      * @return Observable<Boolean>
      */
    Observable<Boolean> getSettingsScreenVisibilityChangeObservableSource();
}
