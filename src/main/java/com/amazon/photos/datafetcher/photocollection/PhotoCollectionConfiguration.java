/*
 * Carries the sort order, filters and collection type of one collection listing; Lombok generates
 * accessors and a builder, and makes all three fields reject null when set or built.
 */
package com.amazon.photos.datafetcher.photocollection;

import com.amazon.photos.datafetcher.model.Filters;
import com.amazon.photos.datafetcher.model.NodeSortType;
import com.amazon.photos.datafetcher.search.CollectionType;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NonNull;

/**
 * The all-arguments constructor is package-private, so other packages must use the builder.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class PhotoCollectionConfiguration {
    @NonNull
    private NodeSortType sortType;

    @NonNull
    private Filters filters;

    @NonNull
    private CollectionType collectionType;
}
