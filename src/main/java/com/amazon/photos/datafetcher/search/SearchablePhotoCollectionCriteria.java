package com.amazon.photos.datafetcher.search;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * Equality and hash cover name, id and collection type. Two criteria with the same three values
 * are equal.
 */
@Getter
@EqualsAndHashCode
public class SearchablePhotoCollectionCriteria {
    private final String name;
    private final String id;
    private final CollectionType collectionType;

    /**
     * Constructor to use if only collection type criteria
     * @param collectionType of the collection id
     */
    public SearchablePhotoCollectionCriteria(CollectionType collectionType) {
        // A type-only criterion has a null id, so SearchStoreFetcher leaves it out of the
        // requested collection ids.
        this(null, null, collectionType);
    }

    /**
     * Constructor to use if collection type and one of the id's are given
     * @param name of Criteria
     * @param collectionId of the collection, possibly CDS format
     * @param collectionType of the collection id
     */
    public SearchablePhotoCollectionCriteria(String name, String collectionId, CollectionType collectionType) {
        this.name = name;
        this.id = collectionId;
        this.collectionType = collectionType;
    }
}
