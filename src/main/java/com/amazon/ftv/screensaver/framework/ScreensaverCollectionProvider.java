package com.amazon.ftv.screensaver.framework;

/**
 * Interface for the collection provider to deliver an ordered list of collections.
 */
public interface ScreensaverCollectionProvider {
    /**
     * Each result carries the token for the next request. ScreensaverCollectionResult.EMPTY holds
     * an empty list and the EMPTY token.
     */
    ScreensaverCollectionResult fetchScreensaverCollections(final ScreensaverCollectionsRequest request);

    /**
     * Releases the provider; does nothing by default.
     */
    default void destroy() {

    }
}
