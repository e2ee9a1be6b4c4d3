/*
 * Holds an immutable paging cursor, built by Lombok, with the next token, the next collection type
 * and the provider index.
 */
package com.amazon.ftv.screensaver.framework;

import lombok.Builder;
import lombok.Value;

/**
 * Contains the paging token for collection providers.
 */
@Value
@Builder
public class ScreensaverCollectionProviderToken {
    /**
     * Built with no fields set, so both references are null and nextProviderIndex is 0.
     */
    public static final ScreensaverCollectionProviderToken EMPTY = ScreensaverCollectionProviderToken.builder().build();
    String nextToken;
    ScreensaverCollection.CollectionType nextCollectionType;
    int nextProviderIndex;
}
