package com.amazon.ftv.screensaver.framework;

import java.util.Map;

/**
* Provides the user's selected collections to use.
*/
public interface ScreensaverCollectionSelectionProvider {
    /**
     *
     * @return Delivers the Screensaver Collection selection.
     */
    ScreensaverCollectionSelection getScreensaverCollectionSelection();

    /**
     * Gives the selected collections keyed by a String id, alongside
     * getScreensaverCollectionSelection.
     */
    Map<String, ScreensaverCollection> getCollectionSelectionIdMap();
}
