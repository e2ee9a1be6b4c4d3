package com.amazon.photos.datafetcher.model;

import com.amazon.photos.datafetcher.search.CollectionType;

/**
 * Interface defining methods required by all collections.
 */
public interface PhotoCollection {
    /**
     * Implementations take id and name from their wrapped node or group.
     */
    String getId();
    String getName();
    CollectionType getCollectionType();
}
