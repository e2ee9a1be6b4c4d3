package com.amazon.ftv.screensaver.framework;

import java.util.Collections;
import java.util.List;

import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

/**
 * Contains a collection of collections along with a token necessary
 * to make a subsequent call for additional collection data.
 */
@Value
@Builder
public class ScreensaverCollectionResult {
    public static final ScreensaverCollectionResult EMPTY = ScreensaverCollectionResult.builder().screensaverCollectionProviderToken(ScreensaverCollectionProviderToken.EMPTY).collections(Collections.emptyList()).build();
    /**
     * Token for requesting the next collections.
     */
    @NonNull ScreensaverCollectionProviderToken screensaverCollectionProviderToken;
    /**
     * The collections of this result.
     */
    @NonNull List<ScreensaverCollection> collections;
}
