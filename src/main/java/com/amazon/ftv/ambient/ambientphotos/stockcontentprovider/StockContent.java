package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider;

import com.amazon.ftv.screensaver.framework.ScreensaverContext;

/**
 * Provides access to Stock Content Item Provider and Stock Content Collection Provider
 */
public final class StockContent {

    private static StockContentAmbientCollectionProvider collectionProvider;
    private static StockContentAmbientItemProvider itemProvider;

    /** Private constructor to make class static */
    private StockContent() {
    }

    /**
     * Gets a Stock Content Provider
     *
     * @param screensaverContext A ScreensaverContext object
     * @return A StockContentAmbientItemProvider
     */
    public static synchronized StockContentAmbientItemProvider getItemProvider(ScreensaverContext screensaverContext) {
        if (itemProvider == null) {
            collectionProvider = new StockContentAmbientCollectionProvider(screensaverContext);
            itemProvider = new StockContentAmbientItemProvider(screensaverContext, collectionProvider);
        }

        return itemProvider;
    }

}
