package com.amazon.ftv.screensaver.framework;

/**
 * Extension to allow a client to say if a provider can reset to an earlier item (older, by a best effort basis).
 */
public interface ResettableScreensaverItemProvider extends ScreensaverItemProvider {

    /**
     * Instruct the provider for screensaver item, that the client is in need of the oldest ready item in the provider,
     * and all ready items ahead of ones already or to be given.
     *
     * An item is assumed to be ready if the {@link ScreensaverItem#isReady()} returns true.
     *
     * @param direction Direction in which the items are requested.
     */
    void resetToOldestReadyItem(Direction direction);
}
